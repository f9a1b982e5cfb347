/*
 * Shows a wrap-content popup menu beside a floating button and routes each entry to an action: a
 * server "unlogin" request, or one of three dialogs shown through the host Activity's
 * FragmentManager. The constructor inflates the layout and wires every listener, so the menu is
 * ready once built and the caller only has to position and show it. The context must be an
 * Activity, because every click branch casts it to one. Dismissal, whether from a click, an
 * outside touch or a touch right of the reference button, posts a message to the handler field
 * when one is set.
 */
package com.obmenia.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.sdk.dialog.AccountDialog;
import com.obmenia.sdk.dialog.ContactCustomerServicesDialog;
import com.obmenia.sdk.dialog.GiftBagDialog;
import com.obmenia.sdk.dialog.callback.DialogCallback;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

/**
 * 悬浮窗右侧菜单
 */
public class FloatRightMenu extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Cast to Activity in each click branch, so a non-Activity context throws ClassCastException
	 * on the first click.
	 */
	private Context context;
	/**
	 * Reference button whose left edge onTouch compares the touch x against.
	 */
	private ImageButton imgbtn;
	private View contentView;
	private TextView logoutButton;
	private TextView contactButton;
	private TextView accountCenterButton;
	private RelativeLayout packageButton;
	/**
	 * Receives what 10025 with obj false on each dismissal; while null, dismissal sends nothing.
	 */
	private Handler handler;
	private LinearLayout radioGroup;
	/**
	 * Badge on the package entry, toggled by setRedDotVisible and hidden once the gift bag is
	 * opened.
	 */
	private ImageView redDot;

	/**
	 * 显示右侧菜单
	 * @param context
	 * @param imgbtn 参考控件
	 */
	public FloatRightMenu(Context context,ImageButton imgbtn) {
		super();
		this.context = context;
		this.imgbtn = imgbtn;
		initView();
	}

	private void initView() {
		// Layout and view ids are resolved by name through RUtils at runtime, so the names here
		// must match the resource files exactly.
		contentView = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout","buer_floatview_right_bg"), null,false);
		radioGroup = (LinearLayout) contentView.findViewById(RUtils.addRInfo("id","buer_rg_float_radiogroup_right"));
		logoutButton = (TextView) contentView.findViewById(RUtils.addRInfo("id","buer_rbtn_float_account_right"));
		contactButton = (TextView) contentView.findViewById(RUtils.addRInfo("id","buer_rbtn_float_gift_right"));
		accountCenterButton = (TextView) contentView.findViewById(RUtils.addRInfo("id","buer_rbtn_float_customservice_right"));
		packageButton = (RelativeLayout) contentView.findViewById(RUtils.addRInfo("id","buer_rbtn_float_package_right"));
		redDot = (ImageView) contentView.findViewById(RUtils.addRInfo("id","buer_iv_red_dot"));

		// Lets onTouch close the menu when the touch lands right of the reference button.
		radioGroup.setOnTouchListener(this);

		setContentView(contentView);
		logoutButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		accountCenterButton.setOnClickListener(this);
		packageButton.setOnClickListener(this);
		
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// A non-null background together with outside touchability lets a touch outside the popup
		// dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (handler == null) {
					return;
				}
				// Obtained from the handler so the message is bound to that handler's target.
				Message msg = handler.obtainMessage();
				msg.what=10025;
				msg.obj=false;
				handler.sendMessage(msg);
			}
		});
	}

	//是否显示红点
	public void setRedDotVisible(boolean isShow){
		if (isShow){
			redDot.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the dot's space, so the entry's layout does not
			// shift when the dot toggles.
			redDot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == logoutButton){//注销
			// On success, the SDK result listener gets code 8, auto-login is stored as false and
			// the menu is dismissed again; the trailing dismiss() below has already closed it
			// while the request runs.
			HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
					.isShowprogressDia((Activity)context,true,"正在注销")
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn loginReturn) {
							/** 注销回调 */
							BeSdk.getInstance().onResult(8,"logout success");
							SPUtils.put(context,"isautologin",false);
							FloatRightMenu.this.dismiss();
						}
					});
		}else  if(contactButton == v){//联系客服
			ContactCustomerServicesDialog contactCustomerServicesDialog=new ContactCustomerServicesDialog();
			contactCustomerServicesDialog.show(((Activity)context).getFragmentManager(),"contactCustomerServicesDialog");
		}else if(accountCenterButton == v){//帐号中心
			AccountDialog accountDialog=new AccountDialog();

			// Closes the menu when AccountDialog fires its callback.
			accountDialog.setDialogCallback(new DialogCallback() {
				@Override
				public void onCallback() {
					FloatRightMenu.this.dismiss();

				}
			});

			accountDialog.show(((Activity)context).getFragmentManager(),"userCenterDialog");

		}else if(packageButton == v){//礼包
			GiftBagDialog giftBagDialog = new GiftBagDialog();
			giftBagDialog.show(((Activity)context).getFragmentManager(),"giftBagDialog");
			// Opening the gift bag clears the badge immediately, independent of the dialog's
			// outcome.
			redDot.setVisibility(View.INVISIBLE);
		}
		// Every branch falls through to here, so any click closes the menu, even while the unlogin
		// request is still pending.
		dismiss();
	}

	// 触摸点位于参考控件左边界右侧时关闭菜单
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The x is relative to radioGroup, while getLeft() is relative to imgbtn's parent; with a
		// left edge at 40, a touch at x 41 closes the menu and one at 40 does not.
		if (event.getX() > imgbtn.getLeft()) {
			dismiss();
		}
		// Returning false leaves the event unconsumed, so the layout's normal touch handling still
		// runs.
		return false;
	}

}
