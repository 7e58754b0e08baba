/*
 * Share sheet for a post, with a grid of share targets taken from UMManager.M_SHARE_INFOS and a
 * cancel text. Picking a target builds a ShareItemInfo from the TwitterInfo given to the
 * constructor. That item goes to UMManager.performShare together with the chosen platform and this
 * window. The same static list feeds both the adapter and the platform lookup, so a grid position
 * maps straight to its target.
 */
package com.zalrezo.gundam.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.UMManager;
import com.zalrezo.gundam.model.GameTwitterResultItemInfo;
import com.zalrezo.gundam.model.ShareInfo;
import com.zalrezo.gundam.model.ShareItemInfo;
import com.zalrezo.gundam.model.TwitterInfo;
import com.zalrezo.util.ScreenUtil;
import com.kaopu.core.basecontent.adapter.BasicAdapter;

import java.util.List;

/**
 * <p>
 * Title:SharePopupWindow
 * </p>
 * <p>
 * Description: 分享Pop
 * </p>
 */
public class SharePopupWindow extends PopupWindow implements
        AdapterView.OnItemClickListener, View.OnClickListener
{

    private TwitterInfo mInfo;
    private GridView mGridView;
    private TextView mCancelTv;
    private Activity mActivity;

    public SharePopupWindow(Activity activity, TwitterInfo info)
    {
        // super(activity) gives the PopupWindow its context before initView fills it.
        super(activity);
        this.mInfo = info;
        this.mActivity = activity;
        initView(activity);
    }

    private void initView(Context context)
    {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.share_popup_view, null);
        mGridView = (GridView) rootView.findViewById(R.id.share_pop_gv);
        mCancelTv = (TextView) rootView.findViewById(R.id.share_pop_cacel_tv);

        ShareAdapter adapter = new ShareAdapter(context, UMManager.M_SHARE_INFOS);
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(this);
        mCancelTv.setOnClickListener(this);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 240dp, converted to pixels for the screen density.
        setHeight(ScreenUtil.dip2px(mActivity, 240));
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.search_popwindow_bg));
        setTouchable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        try
        {
            String shareContent = mInfo.getContentStr();
            // Content that is null, the literal "null" or "NULL", or only whitespace becomes two
            // spaces, so a script share never carries empty text.
            if (shareContent != null)
            {
                if ("null".equals(shareContent) || "NULL".equals(shareContent)
                        || "".equals(shareContent.trim()))
                {
                    shareContent = "  ";
                }
            } else
            {
                shareContent = "  ";
            }


            // A re-posted entry (ifReTrans 1) with transfer info shares the original post's
            // content instead of the normalised text.
            if (mInfo.getIfReTrans() == 1 && mInfo.getTranInfo() != null)
            {
                shareContent = mInfo.getTranInfo().getShareContent();
            }
            GameTwitterResultItemInfo gameInfo = mInfo.getGameInfo();
            //根据不同状态获取不同的分享信息
            ShareItemInfo shareItemInfo = null;
            // When neither the game ID nor the author share game ID is above zero, the post is
            // shared as a script, using the script fields and a trailing 0L. Otherwise the title,
            // name and icons come from gameInfo, with a trailing 1L.
            if (mInfo.getGameID() <= 0 && mInfo.getAuthorShareGameID() <= 0)
            {
                //脚本分享
                shareItemInfo = new ShareItemInfo(
                        mInfo.getUserID(),
                        mInfo.getNickName(),
                        mInfo.getTwitterID(),
                        shareContent,
                        mInfo.getScriptID(),
                        mInfo.getScriptName(),
                        mInfo.getScriptIco(),
                        0L
                );
            } else
            {
                //游戏分享
                shareItemInfo = new ShareItemInfo(
                        mInfo.getUserID(),
                        mInfo.getNickName(),
                        mInfo.getTwitterID(),
                        gameInfo.getShareTitle(),
                        mInfo.getScriptID(),
                        gameInfo.getGameName(),
                        gameInfo.getScriptIco(),
                        gameInfo.getGameIco(), 1L);
            }

            // The grid position indexes the same list the adapter shows, which yields the platform
            // to share to.
            UMManager.getInstance().performShare(mActivity, this, UMManager.M_SHARE_INFOS.get
                    (position).getmShare_MEDIA(),
                    shareItemInfo);
        } catch (Exception e)
        {
            // An exception while building or starting the share is printed, and the click has no
            // further effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the cancel text is registered with this listener, so any call closes the window.
        this.dismiss();
    }

    private class ShareAdapter extends BasicAdapter<ShareInfo>
    {
        /**
         * Each grid cell is full width and 80dp high. These params are made once per adapter and
         * applied to every row it binds.
         */
        private AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 80));

        public ShareAdapter(Context context, List<ShareInfo> data)
        {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // A new row is inflated and its views cached in a ViewHolder tag, while a recycled row
            // takes its holder from the tag. Either way, the icon and name are rebound for the
            // current position.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout
                        .share_item, null);
                viewHolder.mPicIv = (ImageView) convertView.findViewById(R.id
                        .share_pic_tv);
                viewHolder.mNameTv = (TextView) convertView.findViewById(R.id
                        .share_name_tv);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ShareInfo info = mData.get(position);
            viewHolder.mPicIv.setImageResource(info.getIcoId());
            viewHolder.mNameTv.setText(info.getName());
            convertView.setLayoutParams(mLayoutParams);
            return convertView;
        }

        private class ViewHolder
        {
            ImageView mPicIv;
            TextView mNameTv;
        }
    }
}
