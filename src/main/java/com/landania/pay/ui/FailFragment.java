package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landania.pay.model.Sdk_FailureEntity;

/**
 * 失败页面：参数 jsondata（失败报文）和 transName（交易失败的标题）。返回时结果码 2，带 context 和 msg。
 */
public class FailFragment extends Fragment {
	private Activity mActivity;
	private Sdk_FailureEntity failureEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(id("cmbc_failure_fragment", "layout"), container, false);
		failureEntity = JSON.parseObject(getArguments().getString("jsondata"), Sdk_FailureEntity.class);
		if (failureEntity == null) {
			failureEntity = new Sdk_FailureEntity();
		}
		String transName = getArguments().getString("transName");
		// 有交易名称时标题显示交易名称，服务器的错误信息显示在详细内容中
		String content = failureEntity.getContext();
		if (TextUtils.isEmpty(transName)) {
			transName = failureEntity.getRetMsg();
		} else if (TextUtils.isEmpty(content)) {
			content = failureEntity.getRetMsg();
		}
		((TextView) view.findViewById(id("tv_failure_content", "id"))).setText(transName);
		showRow(view, "rl_error_code", "tv_error_code", failureEntity.getRetCode());
		showRow(view, "rl_failure_orderid", "tv_failure_orderid", failureEntity.getOrderId());
		showRow(view, "rl_failure_wholecontent", "tv_failure_wholecontent", content);
		view.findViewById(id("btn_failure_back", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("context", failureEntity.getContext());
				intent.putExtra("msg", failureEntity.getRetMsg());
				mActivity.setResult(2, intent);
				mActivity.finish();
			}
		});
		return view;
	}

	/** 内容为空时隐藏该行 */
	private void showRow(View view, String row, String text, String value) {
		view.findViewById(id(row, "id")).setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(id(text, "id"))).setText(value);
	}

	private int id(String name, String type) {
		return getResources().getIdentifier(name, type, mActivity.getPackageName());
	}
}
