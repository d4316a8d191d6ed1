/*
 * Shows one angel's name, avatar and call statistics under the app bar, using a VoiceAngel passed
 * as a serializable Intent extra by start.
 */
package com.norvilia.withme.module.telchat.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilia.withme.base.BaseActivity;
import com.norvilia.withme.base.BaseBarActivity;
import com.norvilia.withme.module.app.imageloader.ImageLoader;
import com.norvilia.withme.module.app.imageloader.ImageSize;
import com.norvilia.withme.module.telchat.model.VoiceAngel;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

/**
 * Shows the angel handed over in the Intent.
 */
public class AngelDetailActivity extends BaseBarActivity {

    private static final String EXTRA_ANGEL = "angel";

    /**
     * Opening the screen through this method stores the extra under the key that onCreate reads.
     */
    public static void start(BaseActivity activity, VoiceAngel angel) {
        activity.startActivity(new Intent(activity, AngelDetailActivity.class).putExtra(EXTRA_ANGEL, angel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initBarActions and findView, because both look views up
        // in it.
        setContentView(R.layout.activity_angel_detail);
        initBarActions(new Integer[]{R.id.action_back});

        // The extra must be present, as it is when start built the Intent.
        VoiceAngel angel = (VoiceAngel) getIntent().getSerializableExtra(EXTRA_ANGEL);
        // setTitle reaches BaseBarActivity.onTitleChanged, which puts the nick name into the bar.
        setTitle(angel.getNickName());
        ImageLoader.getInstance().loadImage((ImageView) findView(R.id.angel_avatar), ImageSize.SIZE_SSS,
                angel.getPhoto(), R.drawable.ic_default_icon);
        ((TextView) findView(R.id.angel_name)).setText(angel.getNickName());
        ((TextView) findView(R.id.angel_message)).setText(
                "好评:" + angel.getGoodEvaluate() + " | 通话时长:" + angel.getOnlineTime() + "分钟");
    }
}
