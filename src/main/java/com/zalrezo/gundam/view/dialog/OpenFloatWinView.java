/*
 * Pop-up asking the user to turn on the floating window permission that a named script needs. The
 * constructor stores the device type and script name, and initView then builds a full-width window
 * whose message colours the script name apart from the text around it. Tapping the open-now button
 * may start a system settings screen, depending on the device type and MIUI version, and then
 * closes the pop-up.
 */
package com.zalrezo.gundam.view.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.utils.Util;

public class OpenFloatWinView extends PopupWindow implements View.OnClickListener
{
    private Context mContext;
    private RelativeLayout rlayFloatOtherBack;
    private LinearLayout llayFloatOtherBack;
    private TextView tvToOpenFloat;
    private TextView tvScriptName;
    private String mSysType;
    private String mScriptName;

    public OpenFloatWinView(Context context,String sysType,String mScriptName)
    {
        mContext=context;
        mSysType=sysType;
        this.mScriptName=mScriptName;
        initView();
    }
    private void initView()
    {
        // Any exception while building the view is printed and swallowed, so the constructor still
        // returns.
        try
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.open_float_popwin_view, null);
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            rlayFloatOtherBack = (RelativeLayout) view.findViewById(R.id.rlay_float_click_back);
            llayFloatOtherBack = (LinearLayout) view.findViewById(R.id.llay_float_click_back);
            tvToOpenFloat = (TextView) view.findViewById(R.id.tv_open_now);
            tvScriptName= (TextView) view.findViewById(R.id.tv_script_fuzhu);
            rlayFloatOtherBack.setOnClickListener(this);
            llayFloatOtherBack.setOnClickListener(this);
            tvToOpenFloat.setOnClickListener(this);
            tvScriptName.setText("使用"+mScriptName+"需要开启悬浮窗");
            // The message starts with two characters before the name, so the name runs from index
            // 2 to its length plus 2. For a 3-character name, the 12-character text gets spans
            // [0,2), [2,5) and [5,12).
            changeTextColor(tvScriptName, mScriptName.length()+2);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeTextColor(TextView view, final  int end)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(view.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan leftSpan = new ForegroundColorSpan(0xff7c7c7c);
        ForegroundColorSpan middleSpan = new ForegroundColorSpan(0xfffe9512);
        ForegroundColorSpan rightSpan = new ForegroundColorSpan(0xff7c7c7c);
        builder.setSpan(leftSpan,0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(middleSpan, 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(rightSpan, end, view.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    @Override
    public void onClick(View v)
    {
        // Only the open-now button has a case here; clicks on the two background layouts reach
        // this method but match nothing.
        switch (v.getId()) {
            case R.id.tv_open_now:
                if("Xiaomi_true".equals(mSysType))
                {
                    int version=getMiUiVersion();
                    // On MIUI 5 the app-detail settings screen for this application's own package
                    // is started.
                    if(5==version)
                    {
                        mContext.startActivity(Util.getAppDetailSettingIntent(mContext, BaseApplication.getInstance().getPackageName()));
                    }
                    else if(6==version)
                    {
                        Util.getAppDetailSettingIntent(mContext);
                    }

                }
                else if("Huawei_true".equals(mSysType))
                {

                }
                else if("Meizu_true".equals(mSysType))
                {

                }
                this.dismiss();
                break;
        }
    }
    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    /**
     * Reads the MIUI version name and drops its first character, so "V6" gives 6. An empty
     * property counts as version 5.
     */
    private int getMiUiVersion()
    {
        String str=Util.getSystemProperty("ro.miui.ui.version.name");
        return (str.equals("")) ? 5 : Integer.valueOf(str.substring(1, str.length()));
    }

}
