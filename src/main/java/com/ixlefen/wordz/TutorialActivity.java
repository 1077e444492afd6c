/*
 * Shows a portrait how-to-play screen with a localized title, a tutorial image chosen by the
 * game's language, and help text that changes page by page. onCreate sets up the views, starts
 * loading the image off the UI thread and shows page 0. Touches then move through the pages until
 * the activity finishes with a fade transition.
 */
package com.ixlefen.wordz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialActivity extends Activity {
    private TextView helpLabel;
    private String language;
    private Integer page = 0;
    private Integer pageCount = 3;

    public TutorialActivity() {
        // Read in the constructor, before onCreate runs, so MainActivity.getInstance() and its
        // game must already exist when this activity is created.
        this.language = MainActivity.getInstance().getGame().getLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView titleLabel = (TextView) findViewById(R.id.titleLabel);
        titleLabel.setText(Localization.getItem("HTP_TITLE"));
        this.helpLabel = (TextView) findViewById(R.id.helpLabel);
        loadImage();
        gotoPage(this.page);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift turns one page, and with pageCount 3 a lift on page 2 finishes the
        // activity. The event still reaches super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.page = this.page + 1;
            if (this.page >= this.pageCount) {
                finish();
            } else {
                gotoPage(this.page);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void gotoPage(Integer page) {
        // Page runs from 0 to pageCount - 1, so the indexed HTP_TEXT lookups use indices 0, 1 and
        // 2.
        this.helpLabel.setText(Localization.getItemIndexed("HTP_TEXT", page));
    }

    private void loadImage() {
        class LoadImageTask extends AsyncTask<Void, Void, Void>
        {
            Drawable imageDrawable;

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected Void doInBackground(Void... params) {
                // English is the default, so any language code other than es, de or ru shows the
                // English image. The checks are separate ifs, but the codes are distinct, so at
                // most one of them matches.
                int imgID = R.drawable.img_tutor_en;
                if (TutorialActivity.this.language.equals("es")) {
                    imgID = R.drawable.img_tutor_es;
                }
                if (TutorialActivity.this.language.equals("de")) {
                    imgID = R.drawable.img_tutor_de;
                }
                if (TutorialActivity.this.language.equals("ru")) {
                    imgID = R.drawable.img_tutor_ru;
                }
                // The drawable is resolved on the background thread, and the ImageView is only set
                // in onPostExecute, which runs on the UI thread.
                this.imageDrawable = TutorialActivity.this.getResources().getDrawable(imgID);
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ImageView image = (ImageView) TutorialActivity.this.findViewById(R.id.helpImage);
                image.setImageDrawable(this.imageDrawable);
            }
        }
        new LoadImageTask().execute();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade replaces the default exit animation, including
        // when dispatchTouchEvent ends the tutorial.
        overridePendingTransition(R.anim.activity_animation_fade_in, R.anim.activity_animation_fade_out);
    }
}
