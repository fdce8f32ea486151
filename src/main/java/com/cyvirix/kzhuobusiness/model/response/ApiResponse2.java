/*
 * Adds nothing to BaseResponse; DiscountRateResponse builds on it.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class ApiResponse2 extends BaseResponse {
}
