/*
 * Settings screen whose three entries open the feedback screen or one of two privacy pages, with
 * clicks wired by SettingFragment_ViewBinding.
 */
package com.valdania.edit.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.valdania.edit.R;
import com.valdania.edit.activty.FeedbackActivity;
import com.valdania.edit.activty.PrivacyActivity;
import com.valdania.edit.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * Nothing to set up; the screen acts only through viewClick.
     */
    @Override
    protected void initView() {

    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                // The policy entry passes 1 and layoutPrivacy passes 0 to PrivacyActivity.start.
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
        }
    }
}
