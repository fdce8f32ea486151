/*
 * A header for a money-collecting request's detail screen. It shows the requester's profile, the
 * shop, the deadline and texts, the raised and target amounts with a percentage bar, a status
 * image or the 开池 button, and two comment-filter tabs. onFinishInflate injects the views and marks
 * the all-comments tab selected. setRiceInfo then binds everything from a RiceInfo and keeps it in
 * mRiceInfo. addMoneyProgress and the avatar tap in onClick rely on that stored object.
 * setRiceHeadClickListener supplies one listener that is shared by the filter tabs and the 开池
 * button.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.DateUtils2;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据详情
 */
public class RiceInfoHeadView extends LinearLayout implements View.OnClickListener {

	/** 详细的mRiceInfo */
	public RiceInfo mRiceInfo;

	/** 用户头像 */
	@ViewInject(R.id.ricedetail_avatar)
	private ImageView mAvatar;

	/**
	 * 用户名
	 */
	@ViewInject(R.id.ricedetail_name)
	private TextView mUserName;

	/**
	 * 性别年龄
	 */
	@ViewInject(R.id.ricedetail_sexAge)
	private TextView mSexAge;

	/**
	 * 星座
	 */
	@ViewInject(R.id.ricedetail_xingzuo)
	private TextView mXingzuo;

	/**
	 * 出击时的打招呼
	 */
	@ViewInject(R.id.ricedetail_decalaration)
	private TextView mDecalaration;

	/**
	 * 店家名称
	 */
	@ViewInject(R.id.ricedetail_shopname)
	private TextView mShopName;

	/**
	 * 店家头像
	 */
	@ViewInject(R.id.ricedetail_shopicon)
	private CircleImageView mShopIcon;

	/**
	 * 用于显示讨要截止时间
	 */
	@ViewInject(R.id.ricedetail_deadline)
	private TextView mDeadLine;

	/**
	 * 讨要说明
	 */
	@ViewInject(R.id.ricedetail_explain)
	private TextView mExPlain;

	/**
	 * 已筹到金额
	 */
	@ViewInject(R.id.ricedetail_choudao)
	private TextView mPreparedMoney;

	/**
	 * 总计筹款金额
	 */
	@ViewInject(R.id.ricedetail_targetmoney)
	private TextView mTargetView;

	/**
	 * 进度条
	 */
	@ViewInject(R.id.ricedetail_progressbar)
	private ProgressBar mProgressBar;

	/**
	 * 状态图标
	 */
	@ViewInject(R.id.ricedetail_status)
	private ImageView mStatusView;

	/**
	 * 开池按钮
	 */
	@ViewInject(R.id.ricedetail_kaichi)
	private TextView mKaichi;

	/** 获取图片的任务 */
	private AsyncTask loadingImageTask;
	/** 获取图片的任务 */
	private AsyncTask loadingShopTask;

	/** 当前选中的评论类型 */
	private View commentViewSelected;
	/** 当前评论事件 */
	private OnClickListener commentTypeListener;

	/**
	 * This class has only the XML-inflation constructor, so it must be created from a layout.
	 */
	public RiceInfoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		try {
			ViewUtils.inject(this);
			// Starts with the all-comments tab as the selection that onClick later moves.
			commentViewSelected = findViewById(R.id.ricedetail_allcomment);
			commentViewSelected.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {

		}
		super.onFinishInflate();
	}

	/**
	 * 设置mRiceInfo
	 * 
	 * @param itemData
	 */
	public void setRiceInfo(RiceInfo itemData) {
		// Every step runs in one try. A parse failure or a null view skips all the binding that
		// follows it, including the status and images.
		try {
			this.mRiceInfo = itemData;
			if (this.mRiceInfo != null) {
				// 先处理姓名
				mUserName.setText(mRiceInfo.name);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (!TextUtils.isEmpty(mRiceInfo.birthday)) {
					// birthday must be yyyy-MM-dd. From the parsed date, both the age text and the
					// zodiac sign are derived.
					Date startDate = sdf.parse(mRiceInfo.birthday);
					String age = DateUtils2.getAge(startDate);
					mSexAge.setText(age);
					String xingzuo = DateUtils2.getZodiac(startDate);
					mXingzuo.setText(xingzuo);
				} else {
					mSexAge.setText("");
					mXingzuo.setText("");
				}
				// The enabled flag marks gender, presumably for the text's selector styling:
				// enabled only for "男", disabled for every other value, including null.
				if ("男".equals(mRiceInfo.gender)) {
					mSexAge.setEnabled(true);
				} else {
					mSexAge.setEnabled(false);
				}
				if (!TextUtils.isEmpty(mRiceInfo.beg_msg)) {
					mDecalaration.setText(mRiceInfo.beg_msg);
					mDecalaration.setVisibility(View.VISIBLE);
				} else {
					mDecalaration.setVisibility(View.GONE);
				}
				mShopName.setText(mRiceInfo.provider_name);
				// expire_time must parse as yyyy-MM-dd. If it is null or malformed, the method
				// stops here. A value such as "2020-1-5" is reformatted as "2020-01-05截止".
				final Date expireDate = sdf.parse(mRiceInfo.expire_time);
				mDeadLine.setText(sdf.format(expireDate) + "截止");
				if (!TextUtils.isEmpty(mRiceInfo.beg_explain)) {
					mExPlain.setText(mRiceInfo.beg_explain);
					mExPlain.setVisibility(View.VISIBLE);
				} else {
					mExPlain.setVisibility(View.GONE);
				}
				// Amounts are handled as integers in cents and turned into yuan text by
				// formatCents.
				mPreparedMoney.setText(PriceFormat.formatCents(mRiceInfo.current_amt) + "元");
				mTargetView.setText(PriceFormat.formatCents(mRiceInfo.max_amt) + "元");
				mProgressBar.setMax(100);
				if (mRiceInfo.max_amt != 0) {
					// Progress is an integer percentage. For example, current 2500 with max 10000
					// gives 25. A max of 0 leaves the bar at its previous progress.
					mProgressBar.setProgress((mRiceInfo.current_amt * 100) / mRiceInfo.max_amt);
				}
				// Statuses 2, 3 and 4 hide 开池 and show the success, closed or failed image. Any
				// other status hides the image.
				switch (mRiceInfo.status) {
				case 2:
					mKaichi.setVisibility(View.GONE);
					mStatusView.setVisibility(View.VISIBLE);
					mStatusView.setImageResource(R.drawable.ricestatus_success);
					break;
				case 3:
					mKaichi.setVisibility(View.GONE);
					mStatusView.setVisibility(View.VISIBLE);
					mStatusView.setImageResource(R.drawable.ricestatus_closed);
					break;
				case 4:
					mKaichi.setVisibility(View.GONE);
					mStatusView.setVisibility(View.VISIBLE);
					mStatusView.setImageResource(R.drawable.ricestatus_failed);
					break;
				default:
					mStatusView.setVisibility(View.GONE);
					// 只有自己的可以请求开池，是否可用取决于已筹金额是否达到下限
					if (mRiceInfo.user_id != null && mRiceInfo.user_id.equals(PrefsStore.getUserId())) {
						mKaichi.setVisibility(View.VISIBLE);
						// The button is shown only to the owner, and it is enabled once
						// current_amt reaches min_amt. For example, 500 against a minimum of 500
						// enables it.
						if (mRiceInfo.current_amt >= mRiceInfo.min_amt) {
							mKaichi.setEnabled(true);
						} else {
							mKaichi.setEnabled(false);
						}
					} else {
						mKaichi.setVisibility(View.GONE);
					}
					break;
				}
				// Each image task from the previous call is cancelled before it is replaced. The
				// shop icon passes -1 as its resource.
				CommonUtils.cancelTasks(true, new AsyncTask[] { loadingImageTask });
				loadingImageTask = ImageLoader.displayImageWithResource(mRiceInfo.icon, mAvatar, R.drawable.defaulticon);
				CommonUtils.cancelTasks(true, new AsyncTask[] { loadingShopTask });
				loadingShopTask = ImageLoader.displayImageWithResource(mRiceInfo.provider_icon_url, mShopIcon, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加已筹金额进度
	 * 
	 * @param current_amt
	 */
	public void addMoneyProgress(int current_amt) {
		try {
			// Needs setRiceInfo to have stored a RiceInfo, or else the exception is caught and
			// nothing changes. The increment is added to the stored object, and the bar is
			// recomputed as in setRiceInfo.
			mRiceInfo.current_amt += current_amt;
			mPreparedMoney.setText(PriceFormat.formatCents(mRiceInfo.current_amt) + "元");
			mProgressBar.setMax(100);
			if (mRiceInfo.max_amt != 0) {
				mProgressBar.setProgress((mRiceInfo.current_amt * 100) / mRiceInfo.max_amt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置评论筛选和开池按钮的点击事件
	 * 
	 * @param listener
	 */
	public void setRiceHeadClickListener(OnClickListener listener) {
		try {
			// The listener is kept for the comment-filter tabs in onClick and is set directly on
			// the 开池 button.
			commentTypeListener = listener;
			mKaichi.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@OnClick({ R.id.ricedetail_allcomment, R.id.ricedetail_syscomment, R.id.ricedetail_avatar, R.id.ricedetail_shopicon,
			R.id.ricedetail_shopname })
	public void onClick(View v) {
		try {
			final int viewId = v.getId();
			switch (viewId) {
			// The external listener runs first. Then selection moves from the previous tab to the
			// tapped one, so exactly one tab stays selected.
			case R.id.ricedetail_allcomment:
			case R.id.ricedetail_syscomment:
				if (commentTypeListener != null) {
					commentTypeListener.onClick(v);
				}
				if (commentViewSelected != null) {
					commentViewSelected.setSelected(false);
				}
				v.setSelected(true);
				v.invalidate();
				commentViewSelected = v;
				break;
			case R.id.ricedetail_avatar:
				// Uses mRiceInfo.user_id, so it does nothing useful before setRiceInfo. The shop
				// icon and shop name taps fall through to default and do nothing.
				Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), mRiceInfo.user_id);
				getContext().startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 讨要详情数据
	 * 
	 */
	public static class RiceInfo implements Serializable {
		/** 用户的id */
		public String user_id;
		/** 商铺的id */
		public String provider_id;
		/** 游戏的id */
		public String game_id;
		/** 讨要额度上线 */
		public int max_amt = 1;
		/** 讨要额度下线 */
		public int min_amt = 1;
		/** 当前额度 */
		public int current_amt;
		/** 出价讨要多少的说明 */
		public String beg_explain;
		/** 出击时候的打招呼 */
		public String beg_msg;
		/** 截止时间 */
		public String expire_time;
		/** 讨要项目的状态 */
		public int status;
		/** 用户头像 */
		public String icon;
		/**
		 * 用户名
		 */
		public String name;
		/**
		 * 生日
		 */
		public String birthday;
		/**
		 * 用户性别
		 */
		public String gender;

		/**
		 * 店面名字
		 */
		public String provider_name;
		/**
		 * 头像图片
		 */
		public String provider_icon_url;

		/**
		 * ｈｘ　用户的id，用于聊天
		 */
		public String hx_user_id;
	}
}
