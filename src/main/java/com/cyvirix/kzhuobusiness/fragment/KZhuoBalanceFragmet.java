/*
 * Shows either the account amount or the meal-allowance balance, chosen by the isAccount
 * constructor flag, above a paged list of transaction records. getPageState fetches page 1 from a
 * signed GET URL built by buildRequestUrl, and loadBalanceItems parses the response into the
 * shared balance and items fields. createContentView reads those fields, so it needs a successful
 * first load. The list adapter fetches later pages through the same loader, incrementing pageNo
 * each time.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.BalanceItemView;
import com.cyvirix.kzhuobusiness.adapter.BaseRecyclerAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.kzhuobusiness.model.BalanceResponse;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.LoadingPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class KZhuoBalanceFragmet extends BFragment{   
	
	 @ViewInject(R.id.tv_balance)
	 private TextView balanceText;
	 
	 @ViewInject(R.id.moneytype)
	 private TextView moneyTypeText;
	 
	 public Gson gson;
	 public BalanceResponse balance;
	 
	 @ViewInject(R.id.lv_info_listview)
	 private ListView listView;
	 
	 private BalanceListAdapter adapter;
	 
	 public String requestUrl;
	 public JSONObject responseJson;
	 String  resultCode ;
	 private String title = "开桌余额";
	 private List<BalanceResponse.BalanceRecord> items = null;
	public int pageNo =1;
	 
	 private boolean isAccount;
	 @SuppressLint("ValidFragment")
	public  KZhuoBalanceFragmet(boolean isAccount){
		 this.isAccount = isAccount;
	 }
	 
	 @Override
	  protected LoadingPager.LoadingState getPageState() {
		 items = loadBalanceItems(pageNo+"");
		 // A "000" code yields SUCCEED even if the record list is null or empty. Any other code
		 // defers to resolveState on the items returned.
		 return "000".equals(resultCode)?LoadingPager.LoadingState.SUCCEED:resolveState(items);
	 }

	private List<BalanceResponse.BalanceRecord> loadBalanceItems(String pageNo){
		 
		try {
			requestUrl = buildRequestUrl(pageNo);
			responseJson = HttpUtils2.getJSONObjFromUrlByGet(requestUrl, true, "utf-8");
			// A response without "code" defaults to "1000", which takes the generic
			// connection-error branch.
			resultCode = responseJson.optString("code","1000");
			if(resultCode!=null&&resultCode.equals("000")){
				String json =responseJson.toString();
				gson = new Gson();
				// balance is overwritten on every successful load, including load-more pages, so
				// the header value comes from the most recent response.
				balance = gson.fromJson(json, BalanceResponse.class);
				List<BalanceResponse.BalanceRecord> items = balance.list;
				return items;
			}else if(resultCode!=null&&resultCode.equals("302")){
				// Code "302" triggers login-expired handling. This runnable, like the error one
				// below, is posted with runOnUiThread, so it runs on the main thread whichever
				// thread called the loader. In both cases the method returns null.
				CommonUtils.handleLoginExpired(getActivity());
				getActivity().runOnUiThread(new BalanceLoggedOutRunnable(KZhuoBalanceFragmet.this));
			}else{
				getActivity().runOnUiThread(new BalanceConnectErrorRunnable(KZhuoBalanceFragmet.this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
  }
	 
	/**
	 * 生成请求balance的URL
	 */
	private String buildRequestUrl(String pageNo)  throws Exception{
		// Every parameter except sign is added first and passed to getSign with the account, and
		// sign is added afterwards, so the signature covers the other six parameters. Pages are
		// fixed at 20 records.
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId", UserPrefs.getUserId());
		params.put("pageNo",pageNo);
		params.put("pageSize", "20");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.1");
		String sign =CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String urlParameters = CommonUtils.buildParams(params);
		// isAccount true selects the transactionFlowing endpoint, and false selects
		// providerFlowing.
		String requestUrl= isAccount?AppConfig.API_BASE_URL+"transactionFlowing?"+urlParameters:AppConfig.API_BASE_URL+"providerFlowing?"+urlParameters;
		return requestUrl;
	}
	 
	 @Override
	 protected View createContentView() {
		 View view = AppUtils.inflate2(R.layout.fragmen_kzhuo_balance);
		 ViewUtils.inject(this,view);
		 if(isAccount){
			 moneyTypeText.setText("账户金额");
		 }else{
			 moneyTypeText.setText("饭补余额");
		 }
		 // Dereferences balance, which is set only by a "000" response, so this view must be built
		 // after a successful load.
		 balanceText.setText("￥"+PriceFormat.formatTwoDecimals(balance.balance));
		 adapter = new BalanceListAdapter(listView,items);
		 listView.setAdapter(adapter);
		return view;
	}

	class BalanceListAdapter extends BaseRecyclerAdapter<BalanceResponse.BalanceRecord>{
		 public BalanceListAdapter(AbsListView listView,List<BalanceResponse.BalanceRecord> items) { 
		        super(listView,items);
		    }  
		    public boolean isLoadMoreEnabled(){
		    	return true;
		    }  
		  
		    protected BaseViewHolder createItemHolder() {
		    	return new BalanceItemView();
		    }  
		
		    public List<BalanceResponse.BalanceRecord> fetchData() {
		    	// The first load-more requests page 2. pageNo stays advanced even if the load
		    	// returns null.
		    	List<BalanceResponse.BalanceRecord> balances = loadBalanceItems((++pageNo)+"");
		        return balances;
		    }
		}
   
}
