/*
 * Shows the game's menu as a portrait-only screen whose texts all come from Localization, and
 * routes each choice back to the running game reached through MainActivity.getInstance(). The
 * contact, resume, new-game, rating and social-page actions are wired as listeners in onCreate.
 * Help, sound and language flags are public methods taking a View, the shape used for onClick
 * attributes in layout XML. Starting a new game or switching language first offers the current
 * score as a high score, then asks for confirmation, then restarts the game and closes the menu.
 * Closing through finish() always plays the fade animation.
 */
package com.ixlefen.wordz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class MainMenuActivity extends Activity {

    /**
     * Kept as a field so processSFXButton can swap its icon again after each toggle, not only at
     * startup.
     */
    ImageButton sfxButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);
        // Fixes the menu to portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView titleLabel = (TextView)findViewById(R.id.titleLabel);
        titleLabel.setText(Localization.getItem("MM_GAME_MENU"));

        String version = " " + Localization.getItem("VERSION") + " " + Utils.getBundleVersion();
        TextView versionLabel = (TextView) findViewById(R.id.versionLabel);
        versionLabel.setText(Localization.getItem("COPYRIGHT") + version);

        TextView reportLabel = (TextView) findViewById(R.id.reportLabel);
        // The text is HTML so the address can be shown green and underlined; Html.fromHtml turns
        // it into styled text for the label.
        String reportText = Localization.getItem("MM_REPORT") + " <font color='#007f36'><u>support@puzzle-game.example</u></font>";
        reportLabel.setText(Html.fromHtml(reportText));
        reportLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = Localization.getItem("EMAIL_TITLE") + " (Android)";
                String title = Localization.getItem("EMAIL_TITLE");
                // The body is HTML: the localized message, blank lines, a divider, then the game's
                // technicalInfo in small gray text with each newline replaced by ", " so the
                // details stay on one line.
                String body = Localization.getItem("EMAIL_MESSAGE") + "<br/><br/><br/>----------------------------------------<br/><font color='#999999' size='-2'>" + MainActivity.getInstance().technicalInfo().replace("\n", ", ") + "</font>";

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type asks Android for apps that handle email messages.
                sendIntent.setType("message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@puzzle-game.example"});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
                // The chooser lets the user pick the mail app each time, under the localized
                // title.
                startActivity(Intent.createChooser(sendIntent, title));
            }
        });

        Button keepPlayingButton = (Button)findViewById(R.id.menuButton1);
        keepPlayingButton.setText(Localization.getItem("MM_KEEP_PLAYING"));
        keepPlayingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume only closes the menu; the game state is not touched.
                finish();
            }
        });

        Button newGameButton = (Button)findViewById(R.id.menuButton2);
        newGameButton.setText(Localization.getItem("MM_NEW_GAME"));
        // Captured because inside the anonymous listener `this` is the listener, while the dialog
        // needs the activity as its context.
        final MainMenuActivity activity = this;
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game game = MainActivity.getInstance().getGame();
                // The score is offered as a high score before the dialog opens, so it is recorded
                // even if the user then cancels.
                Options.getInstance().trySetHighScoreForLanguage(game.getLanguage(), game.getScore());
                AlertDialog dlg = new AlertDialog.Builder(activity).create();
                dlg.setTitle(Localization.getItem("TITLE_CONFIRMATION"));
                dlg.setMessage(Localization.getItem("MESSAGE_CONFIRM_NEW_GAME"));
                dlg.setButton(AlertDialog.BUTTON_POSITIVE, Localization.getItem("BTN_YES"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes null instead of a language code, unlike onFlagClick, which passes
                        // the newly chosen code.
                        MainActivity.getInstance().startNewGame(null);
                        finish();
                    }
                });
                // The empty listener only dismisses the dialog and leaves the menu open.
                dlg.setButton(AlertDialog.BUTTON_NEGATIVE, Localization.getItem("BTN_CANCEL"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dlg.show();
            }
        });

        Button rateGameButton = (Button)findViewById(R.id.menuButton3);
        rateGameButton.setText(Localization.getItem("MM_RATE_GAME"));
        rateGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                try
                {
                    // Tries the store app's own link first; if no installed app handles it,
                    // ActivityNotFoundException sends the same package id to the web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName)));
                }
            }
        });

        Button facebookButton = (Button)findViewById(R.id.menuButtonFB);
        facebookButton.setText(Localization.getItem("MM_JOIN_FB"));
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getPackageInfo throws when the social app is not installed, so that case,
                    // like any failure to open its link, falls to the web page.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/FACEBOOK_PAGE_NAME")));
                }
            }
        });

        sfxButton = (ImageButton)findViewById(R.id.sfxButton);
        processSFXButton();
    }

    private void processSFXButton() {
        // Picks the on or off icon from the stored setting, so the icon always shows the value
        // Options holds.
        sfxButton.setImageDrawable(getResources().getDrawable(Options.getInstance().getSFXEnabled() ? R.drawable.image_btn_sound_on : R.drawable.image_btn_sound_off));
    }

    public void onHelpClick(View view) {
        // Shows the tutorial in the main activity and then closes the menu so it is visible.
        MainActivity.getInstance().showTutorial();
        finish();
    }

    public void onSoundClick(View view) {
        // Flips the stored flag (Options saves it when it changes) and then redraws the icon.
        Options.getInstance().setSFXEnabled(!Options.getInstance().getSFXEnabled());
        processSFXButton();
    }

    public void onFlagClick(View view) {
        // The flag view's tag holds an index into Localization.supportedLanguages(); for example,
        // a tag of "2" picks the third language code, and a non-numeric tag throws
        // NumberFormatException.
        Integer index = Integer.parseInt(view.getTag().toString());
        final String newLanguage = Localization.supportedLanguages()[index];
        final MainMenuActivity activity = this;
        final Game game = MainActivity.getInstance().getGame();
        // Tapping the flag of the language already in play does nothing.
        if (!newLanguage.equals(game.getLanguage())) {
            AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.setTitle(Localization.getItem("TITLE_CONFIRMATION"));
            dlg.setMessage(Localization.getItem("MESSAGE_CONFIRM_CHANGE_LOCALE_AND_NEW_GAME"));
            dlg.setButton(AlertDialog.BUTTON_POSITIVE, Localization.getItem("BTN_YES"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Order matters: the score is saved under the old language before the switch,
                    // then the strings load, the main activity relabels itself, and only then does
                    // the new game start in the new language.
                    Options.getInstance().trySetHighScoreForLanguage(game.getLanguage(), game.getScore());
                    // The current board size is passed along with the language.
                    Localization.loadLanguage(newLanguage, activity,true, game.getSize());
                    MainActivity.getInstance().localize();
                    MainActivity.getInstance().startNewGame(newLanguage);
                    finish();
                }
            });
            dlg.setButton(AlertDialog.BUTTON_NEGATIVE, Localization.getItem("BTN_CANCEL"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dlg.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fades replace the default closing animation.
        overridePendingTransition(R.anim.activity_animation_fade_in, R.anim.activity_animation_fade_out);
    }

}
