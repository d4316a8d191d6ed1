/*
 * Turns a list of voice angels into ranked rows: a medal or rank number, avatar, name, rating and
 * call time, status icon, call button and a row tap that opens the detail screen. setAngels
 * replaces the whole data set at once, and getCount and getAngel read from that one list. Each
 * inflated row keeps a ViewHolder in its tag so recycled rows skip the view lookups.
 */
package com.norvilia.withme.module.telchat.superlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvilia.withme.base.BaseActivity;
import com.norvilia.withme.common.WMImageView;
import com.norvilia.withme.module.app.imageloader.ImageLoader;
import com.norvilia.withme.module.app.imageloader.ImageSize;
import com.norvilia.withme.module.telchat.call.CallManager;
import com.norvilia.withme.module.telchat.detail.AngelDetailActivity;
import com.norvilia.withme.module.telchat.model.VoiceAngel;

import java.util.List;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

public class SuperListAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Stays null until the first setAngels; getCount and getAngel treat null as an empty list.
     */
    private List<VoiceAngel> angels;
    /**
     * Indexed by row position; its length of three decides how many top rows get a medal.
     */
    private int[] rankIcons = {R.drawable.ic_angel_no1, R.drawable.ic_angel_no2, R.drawable.ic_angel_no3};

    public SuperListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list itself and redraws every visible row.
     */
    public void setAngels(List<VoiceAngel> angels) {
        this.angels = angels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return angels == null ? 0 : angels.size();
    }

    /**
     * Returns null for a missing list or an index outside 0 to size − 1 instead of throwing.
     */
    public VoiceAngel getAngel(int index) {
        return angels == null || index < 0 || index >= angels.size()
                ? null
                : angels.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getAngel(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and gets its holder in the tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_super_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VoiceAngel angel = getAngel(position);
        ImageLoader.getInstance()
                .loadImage(holder.avatar, ImageSize.SIZE_SSS, angel.getPhoto(), R.drawable.ic_default_icon);

        // The first three ranks show a medal icon instead of a number.
        if (position < rankIcons.length) {
            holder.mcIcon.setImageResource(rankIcons[position]);
            holder.mcIcon.setVisibility(View.VISIBLE);
            holder.angelNum.setVisibility(View.GONE);
        } else {
            // Rows past the medals show a one-based rank: position 3 shows "4".
            holder.angelNum.setText(String.valueOf(position + 1));
            holder.mcIcon.setVisibility(View.GONE);
            holder.angelNum.setVisibility(View.VISIBLE);
        }

        holder.nickName.setText(angel.getNickName());
        // Builds a line such as "好评:98 | 通话时长:120分钟" from the rating and the call minutes.
        holder.message.setText("好评:" + angel.getGoodEvaluate() + " | 通话时长:" + angel.getOnlineTime() + "分钟");

        // Listeners are set again on every bind, so a recycled row acts on the angel it now shows.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.getInstance().call(activity, angel);
            }
        });

        // Status 1 shows the call icon, 2 the calling icon, and any other value the zzz icon.
        switch (angel.getCallStatus()) {
            case 1:
                holder.statusIcon.setImageResource(R.drawable.ic_angel_bd_call);
                break;
            case 2:
                holder.statusIcon.setImageResource(R.drawable.ic_angel_bd_calling);
                break;
            default:
                holder.statusIcon.setImageResource(R.drawable.ic_angel_bd_zzz);
                break;
        }

        // A tap anywhere on the row opens the detail screen, while the call layout keeps its own
        // listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AngelDetailActivity.start(activity, angel);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class ViewHolder {
        TextView angelNum;
        WMImageView mcIcon;
        WMImageView avatar;
        WMImageView statusIcon;
        TextView nickName;
        TextView message;
        View callLayout;

        public ViewHolder(View rootView) {
            this.angelNum = (TextView) rootView.findViewById(R.id.angel_num);
            this.mcIcon = (WMImageView) rootView.findViewById(R.id.angel_mc);
            this.avatar = (WMImageView) rootView.findViewById(R.id.angel_avatar);
            this.statusIcon = (WMImageView) rootView.findViewById(R.id.angel_status);
            this.nickName = (TextView) rootView.findViewById(R.id.angel_name);
            this.message = (TextView) rootView.findViewById(R.id.angel_message);
            this.callLayout = rootView.findViewById(R.id.angel_call_layout);
        }
    }
}
