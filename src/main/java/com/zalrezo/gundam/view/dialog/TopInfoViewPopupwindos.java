/*
 * Header bar for a topic detail screen, shown as a non-focusable pop-up 48dp high that shows the
 * topic name. Taps on it are routed to the host activity: back exits, the name scrolls to an index
 * and the send icon starts a new post on this topic. The activity passed in must be a
 * TopicInfoActivity that also implements SmoothToIndexCallBack, because onClick casts it to both.
 */
package com.zalrezo.gundam.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.TopicInfoActivity;
import com.zalrezo.gundam.inf.SmoothToIndexCallBack;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.util.ScreenUtil;

/**
 * <p>
 * Title:TopInfoViewPopupwindos
 * </p>
 * <p>
 * Description:话题详情顶部View，同时作跟随TopView
 * </p>
 */
public class TopInfoViewPopupwindos extends PopupWindow implements View.OnClickListener
{
    private Activity mActivity;
    private TopicInfo mInfo;
    private ImageView mBackTv, mSendTwitterTv;
    private TextView mNameTv;

    public TopInfoViewPopupwindos(Activity activity, TopicInfo info)
    {
        super(activity);
        mInfo = info;
        mActivity = activity;
        initView(activity);
    }

    private void initView(Context context)
    {
        View rootView = LayoutInflater.from(context).inflate(R.layout.topic_info_head_head_view, null);
        mBackTv = (ImageView) rootView.findViewById(R.id.topic_back_tv);
        mNameTv = (TextView) rootView.findViewById(R.id.topic_name_tv);
        mSendTwitterTv = (ImageView) rootView.findViewById(R.id.topic_send_twitter_tv);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ScreenUtil.dip2px(mActivity, 48));
        setTouchable(true);
        // Being neither focusable nor outside-touchable, the bar leaves key input and touches
        // outside it to the activity underneath.
        setOutsideTouchable(false);
        setFocusable(false);

        mNameTv.setText(mInfo.getTopicName());
        mBackTv.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mSendTwitterTv.setOnClickListener(this);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.topic_popwindow_bg));
        // update() applies the settings above if the window is already showing.
        update();
    }

    /**
     * 设置话题详情信息
     *
     * @param info
     */
    public void setInfo(TopicInfo info)
    {
        // This writes to mNameTv, so it relies on the constructor having run initView. The stored
        // topic is also the one a later send tap passes on.
        this.mInfo = info;
        mNameTv.setText(mInfo.getTopicName());
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == mBackTv.getId())
        {
            // Back is delegated to the host's exit(), which is why the host must be a
            // TopicInfoActivity.
            TopicInfoActivity activity = (TopicInfoActivity) mActivity;
            activity.exit();
        } else if (v.getId() == mNameTv.getId())
        {
            SmoothToIndexCallBack indexCallBack = (SmoothToIndexCallBack) mActivity;
            indexCallBack.smoothScrollToIndex();
        } else if (v.getId() == mSendTwitterTv.getId())
        {
            //发送话题
            if (!LoginManager.getInstance().isLogin())
            {
                // Users who are not logged in go to the login screen with argument 3 instead of
                // the send screen.
                IntentUtil.toLoginChangeActivity(mActivity, 3);
            } else
            {
                IntentUtil.toSendTwitterActivity(mActivity, mInfo);
            }
        }
    }
}
