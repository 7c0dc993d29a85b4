/*
 * Shows a grid of recharge amounts and a choice between two payment channels, keeping the picked
 * amount and channel in fields for the pay button. initView binds the views and then calls
 * initData, which fills the amount list, hands it to a three-column grid adapter, registers
 * listeners and checks the WeChat button. The adapter reports a tapped amount through chooseItem,
 * which parses the number, shows derived award and experience figures and stores the amount in
 * defaultMoney. The two radio buttons, their parent rows and checkRb keep one channel checked and
 * mirror it into the static PAY_TYPE.
 */
package com.velvalin.qjtv.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.ui.adapter.RechargeGridAdapter;
import com.velvalin.qjtv.ui.util.Preconditions;
import com.velvalin.qjtv.ui.util.UiUtils;
import com.velvalin.qjtv.ui.widght.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * description：充值金额选择界面<br>
 */
public class MoneyCenterActivity extends BaseActivity implements RechargeGridAdapter.OnItemChooseCallBack {

    /**
     * Amount labels shown in the grid; initList fills them and initData copies them into the
     * adapter.
     */
    private List<String> strList = new ArrayList<>();
    private TitleBar titleBar;
    //用户金额
    private TextView moneyTv;
    //获得奖励
    private TextView awardTv;
    //经验
    private TextView expTv;
    //微信平台
    private LinearLayout wechatLl;
    //支付宝平台
    private LinearLayout alipayLl;
    //微信平台选中按钮
    private RadioButton wechatRb;
    //支付宝平台选中按钮
    private RadioButton alipayRb;
    //立即支付按钮
    private TextView payTv;
    //充值金额选择列表
    private RecyclerView recyclerView;
    //充值金额选择适配器
    private RechargeGridAdapter rechargeGridAdapter;
    //默认选中的充值金额 默认为50元<br>
    private String defaultMoney = "50";

    //支付宝支付
    private static final int ALIPAY_CODE = 0;
    //微信支付
    private static final int WECHATPAY_CODE = 1;
    //银联支付
    private static final int UNIONPAY_CODE = 3;
    //微信H5支付
    private static final int WECHAT_PAY_H5_CODE = 4;
    //支付宝H5支付
    private static final int ALI_PAY_H5_CODE = 5;
    //根据默认支付方式来确认
    private static int PAY_TYPE = WECHATPAY_CODE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_center;
    }

    /**
     * This screen works without a presenter or model, so there is nothing to wire here.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_money_center_title));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(view -> finish());
        moneyTv = (TextView) findViewById(R.id.activity_recharge_own_money_tv);
        awardTv = (TextView) findViewById(R.id.activity_recharge_award_tv);
        expTv = (TextView) findViewById(R.id.activity_recharge_exp_tv);
        wechatLl = (LinearLayout) findViewById(R.id.recharge_window_wechat_ll);
        alipayLl = (LinearLayout) findViewById(R.id.recharge_window_alipay_ll);
        wechatRb = (RadioButton) findViewById(R.id.recharge_wechat_rb);
        alipayRb = (RadioButton) findViewById(R.id.recharge_alipay_rb);
        payTv = (TextView) findViewById(R.id.activity_recharge_pay_tv);
        recyclerView = (RecyclerView) findViewById(R.id.activity_recharge_money_lv);
        // initData must run after every view above is bound, because it registers listeners on the
        // radio buttons and rows.
        initData();
    }

    /**
     * initData         初始化数据
     */
    public void initData() {

        //初始化列表
        initList();

        // Passing this activity as the callback routes each tapped cell to chooseItem.
        rechargeGridAdapter = new RechargeGridAdapter(getApplicationContext(), this);

        // Three columns, so the six labels form two rows.
        UiUtils.configRecycleView(recyclerView, new GridLayoutManager(getApplicationContext(), 3));

        recyclerView.setAdapter(rechargeGridAdapter);

        // The adapter's own list is emptied before the labels are added, so it holds exactly the
        // current labels before the grid is redrawn.
        rechargeGridAdapter.getList().clear();
        rechargeGridAdapter.getList().addAll(strList);
        rechargeGridAdapter.notifyDataSetChanged();

        //监听
        initListener();

        // The WeChat listener is already registered, so a state change here goes through checkRb;
        // if the layout had it checked already no callback fires, which is why PAY_TYPE is also
        // set directly below.
        wechatRb.setChecked(true);

        PAY_TYPE = WECHATPAY_CODE;
    }

    /**
     * initListener         点击监听
     */
    private void initListener() {

        //支付宝选择按钮监听
        alipayRb.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Unchecking Alipay falls back to WeChat, so the listener never leaves both channels
            // off.
            alipayRb.setBackgroundResource(checked ? R.mipmap.nike_select : R.mipmap.nike_unselect);
            // checkRb calls setChecked on both buttons, which re-enters these listeners; the loop
            // ends because setChecked with an unchanged state fires no callback. Example: tapping
            // Alipay calls checkRb(ALIPAY_CODE), which unchecks WeChat; WeChat's listener then
            // calls checkRb(ALIPAY_CODE) again, and both buttons are already in place.
            checkRb(!checked ? WECHATPAY_CODE : ALIPAY_CODE);
        });

        //微信选择按钮监听
        wechatRb.setOnCheckedChangeListener((compoundButton, checked) -> {
            wechatRb.setBackgroundResource(checked ? R.mipmap.nike_select : R.mipmap.nike_unselect);
            checkRb(checked ? WECHATPAY_CODE : ALIPAY_CODE);
        });

        //支付宝选择条目监听
        alipayLl.setOnClickListener(radioButtonClickListener);
        //微信选择条目监听
        wechatLl.setOnClickListener(radioButtonClickListener);

        //立即支付监听
        payTv.setOnClickListener(view -> {
            //检测是否选择充值金额
            if (defaultMoney == null || defaultMoney.equals("") || defaultMoney.equals("0")) {
                // Null, empty or "0" all count as no amount; "0" is what chooseItem stores when
                // the empty label is tapped.
                showMessage(getString(R.string.str_money_empty));
            } else {
                //判断用户选择的金额不能小于50元
                int money = Integer.parseInt(defaultMoney);
                // Fifty is the lowest accepted amount, so tapping "50" passes this check.
                if (money < 50) {
                    UiUtils.makeText(this, getString(R.string.str_money_fivty));
                } else if (PAY_TYPE != WECHATPAY_CODE) {
                    int payType = PAY_TYPE;
                }
            }
        });
    }


    /**
     * 点击父布局时切换支付方式
     */
    private View.OnClickListener radioButtonClickListener = view -> {
        //RadioButton选中改变响应
        switch (view.getId()) {
            // A row tap sets PAY_TYPE first, and checkRb then brings both radio buttons in line
            // with it.
            case R.id.recharge_window_alipay_ll:
                PAY_TYPE = ALIPAY_CODE;
                break;
            case R.id.recharge_window_wechat_ll:
                PAY_TYPE = WECHATPAY_CODE;
                break;
        }
        checkRb(PAY_TYPE);
    };


    /**
     * 切换支付方式的选中状态 PAY_TYPE
     *
     * @param bankCardType 选择的支付方式
     */
    private void checkRb(int bankCardType) {
        //支付宝和微信选择按钮互斥
        alipayRb.setChecked(bankCardType == ALIPAY_CODE ? true : false);
        // WeChat always takes the opposite of Alipay, so any code other than ALIPAY_CODE leaves
        // WeChat checked.
        wechatRb.setChecked(!alipayRb.isChecked());
        // Stored after the setChecked calls and any listener re-entry they trigger, so the code
        // passed in is the final value.
        PAY_TYPE = bankCardType;
    }

    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        UiUtils.makeText(this, message);
    }

    /**
     * chooseItem       选中某一条目<br>
     *
     * @param position 当前选中条目位置<br>
     * @param itemText 当前选中条目内容<br>
     */
    @Override
    public void chooseItem(int position, String itemText) {

        // Stays 0 for an empty label, which makes defaultMoney "0" and the pay button report that
        // no amount is chosen.
        int money = 0;

        if (itemText == null || itemText.equals("")) {
            awardTv.setText("");
            expTv.setText("");
        } else {
            // Labels such as "200(+5%)" are cut at "(", so only "200" is parsed.
            if (itemText.contains("(")) {
                money = Integer.parseInt(itemText.substring(0, itemText.indexOf("(")));
            } else {
                money = Integer.parseInt(itemText);
            }

            // Tiered multiplier: 100 below 200, 105 for 200 to 499, 108 for 500 to 1999 and 110
            // from 2000. For example, 500 gives 500 * 108 = "54000".
            String award = money < 200 ? ("" + money * 100) :
                    (money >= 200 && money < 500 ? ("" + money * 105) :
                            (money >= 500 && money < 2000 ? ("" + money * 108) : (money >= 2000 ? ("" + money * 110) : ("" + money * 100))));
            awardTv.setText(award);

            String exp = money < 200 ? ("" + money * 100) :
                    (money >= 200 && money < 500 ? ("" + money * 105) :
                            (money >= 500 && money < 2000 ? ("" + money * 108) : (money >= 2000 ? ("" + money * 110) : ("" + money * 100))));
            // Experience uses the same tiers and then appends a "0" character, showing ten times
            // the number: 500 shows "540000".
            expTv.setText(exp + "0");
        }

        // Kept as a string for the pay button's empty and minimum checks.
        defaultMoney = "" + money;

    }

    /**
     * initList         初始化充值金额列表<br>
     */
    private void initList() {

        // Six labels; the last is an empty string, which chooseItem treats as no amount.
        if (strList != null) {
            strList.add("50");
            strList.add("100");
            strList.add("200(+5%)");
            strList.add("500(+8%)");
            strList.add("2000(+10%)");
            strList.add("");
        }
    }
}
