/*
 * Shows a banner page in the inherited web view screen, with share moved into the title bar and
 * the open-in-browser action turned into a no-op. launch passes the url extra and a null title
 * extra.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellezo.school.R;

public class BannerWebViewActivity extends NewsWebViewActivity {
    @Override
    protected final void openInBrowser() {/*Do NoThing*/ }

    public static void launch(final Context context, String bannerTitle, String url) {
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        intent.putExtra("title", (String) null);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private ImageView shareRightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.btn_right)).setVisibility(View.GONE);
        // The right-side share image starts invisible. Any click on it is forwarded to the
        // inherited shareButton, so both run the same share handler.
        shareRightView = (ImageView)findViewById(R.id.btn_share_right);
        shareRightView.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        shareRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.performClick();
            }
        });
    }
}
