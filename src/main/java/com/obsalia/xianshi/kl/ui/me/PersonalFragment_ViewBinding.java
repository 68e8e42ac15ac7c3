/*
 * Attaches each PersonalFragment view field to its view in the inflated layout, and later detaches
 * them. The constructor looks up each id in the source view and writes the typed result straight
 * into the fragment's fields, so those fields cannot be private. unbind clears the same fields, so
 * the fragment holds no views once its view is gone. The constructor must run before any field is
 * read, and unbind may run only once.
 */
package com.obsalia.xianshi.kl.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsalia.xianshi.kl.R;

public class PersonalFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are written. unbind sets it to null to mark the bindings as
	 * cleared.
	 */
	private PersonalFragment target;

	@UiThread
	public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
		this.target = target;

		// Each lookup fails with an error naming the field if the id is missing from the layout or
		// the view has another type. A layout change that drops or retypes one of these views
		// therefore breaks binding straight away.
		target.mProfileMessage = Utils.findRequiredViewAsType(source, R.id.profile_message, "field 'mProfileMessage'", ImageView.class);
		target.mProfileSetting = Utils.findRequiredViewAsType(source, R.id.profile_setting, "field 'mProfileSetting'", ImageView.class);
		target.mProfilePhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'mProfilePhoto'", ImageView.class);
		target.mProfileNickName = Utils.findRequiredViewAsType(source, R.id.profile_nickname, "field 'mProfileNickName'", TextView.class);
		target.mCurrentGold = Utils.findRequiredViewAsType(source, R.id.current_gold, "field 'mCurrentGold'", TextView.class);
		target.mCashSum = Utils.findRequiredViewAsType(source, R.id.cash_sum, "field 'mCashSum'", TextView.class);
		target.mCurrentCash = Utils.findRequiredViewAsType(source, R.id.current_cash, "field 'mCurrentCash'", TextView.class);
		target.mProfileGetMoney = Utils.findRequiredViewAsType(source, R.id.profile_get_money, "field 'mProfileGetMoney'", TextView.class);
		target.mMyPrentice = Utils.findRequiredViewAsType(source, R.id.my_prentice, "field 'mMyPrentice'", TextView.class);
		target.mProfileFAQ = Utils.findRequiredViewAsType(source, R.id.profile_FAQ, "field 'mProfileFAQ'", TextView.class);
		target.mContactUsTv = Utils.findRequiredViewAsType(source, R.id.contact_us_tv, "field 'mContactUsTv'", TextView.class);
		// invite_code_area is bound to mInviteCodeLayout, while invite_code_layout goes to
		// inviteCodeLayout further down; these are two different views.
		target.mInviteCodeLayout = Utils.findRequiredViewAsType(source, R.id.invite_code_area, "field 'mInviteCodeLayout'", LinearLayout.class);
		target.mCurrentGoldLayout = Utils.findRequiredViewAsType(source, R.id.current_gold_layout, "field 'mCurrentGoldLayout'", ViewGroup.class);
		target.mCurrentCashLayout = Utils.findRequiredViewAsType(source, R.id.current_cash_layout, "field 'mCurrentCashLayout'", ViewGroup.class);
		target.mCashSumLayout = Utils.findRequiredViewAsType(source, R.id.cash_sum_layout, "field 'mCashSumLayout'", ViewGroup.class);
		target.mWithdrawalLayout = Utils.findRequiredViewAsType(source, R.id.withdrawal_layout, "field 'mWithdrawalLayout'", ViewGroup.class);
		target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", Button.class);
		target.rollLayout = Utils.findRequiredViewAsType(source, R.id.roll_layout, "field 'rollLayout'", ViewGroup.class);
		target.rollMessage = Utils.findRequiredViewAsType(source, R.id.roll_message, "field 'rollMessage'", TextView.class);
		target.examineImmediately = Utils.findRequiredViewAsType(source, R.id.examine_immediately, "field 'examineImmediately'", TextView.class);
		target.myInviteCode = Utils.findRequiredViewAsType(source, R.id.my_invite_code, "field 'myInviteCode'", TextView.class);
		target.mInviteLabel = Utils.findRequiredViewAsType(source, R.id.invite_label, "field 'mInviteLabel'", TextView.class);
		target.mQqInvite = Utils.findRequiredViewAsType(source, R.id.qq_invite, "field 'mQqInvite'", TextView.class);
		target.mWxInvite = Utils.findRequiredViewAsType(source, R.id.wx_invite, "field 'mWxInvite'", TextView.class);
		target.mFriendCircleInvite = Utils.findRequiredViewAsType(source, R.id.friend_circle_invite, "field 'mFriendCircleInvite'", TextView.class);
		target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", ViewGroup.class);
		target.inviteCodeLayout = Utils.findRequiredViewAsType(source, R.id.invite_code_layout, "field 'inviteCodeLayout'", ViewGroup.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Reads the target into a local first, so the field can be cleared before the views are.
		PersonalFragment target = this.target;
		// A second call throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls each field the constructor set, in the same order, so each view added to the
		// constructor needs a matching line here.
		target.mProfileMessage = null;
		target.mProfileSetting = null;
		target.mProfilePhoto = null;
		target.mProfileNickName = null;
		target.mCurrentGold = null;
		target.mCashSum = null;
		target.mCurrentCash = null;
		target.mProfileGetMoney = null;
		target.mMyPrentice = null;
		target.mProfileFAQ = null;
		target.mContactUsTv = null;
		target.mInviteCodeLayout = null;
		target.mCurrentGoldLayout = null;
		target.mCurrentCashLayout = null;
		target.mCashSumLayout = null;
		target.mWithdrawalLayout = null;
		target.signIn = null;
		target.rollLayout = null;
		target.rollMessage = null;
		target.examineImmediately = null;
		target.myInviteCode = null;
		target.mInviteLabel = null;
		target.mQqInvite = null;
		target.mWxInvite = null;
		target.mFriendCircleInvite = null;
		target.inviteLayout = null;
		target.inviteCodeLayout = null;
	}
}
