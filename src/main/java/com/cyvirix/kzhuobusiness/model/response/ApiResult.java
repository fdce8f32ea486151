package com.cyvirix.kzhuobusiness.model.response;

public class ApiResult extends BaseResponse {
}
