/*
 * Shows a fixed list of language names, remembers which row the user taps, and switches the app's
 * locale to that language when the title bar's confirm button is pressed. Tapping a row only
 * stores its index and recolours the rows. Confirm maps the index to a Locale and passes it to
 * changeAppLanguage. That method updates the resource configuration and saves the language code
 * through MyPreference. It then starts MainLocalActivity in a fresh task and calls MyApplication's
 * exit, so the main screen is rebuilt under the new locale.
 */
package com.bradetec.PIE1023.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.MyApplication;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.adapter.LanguageAdapter;
import com.bradetec.PIE1023.util.MyPreference;

import java.util.Locale;

public class LanguageActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Context mContext;
    private AbTitleBar mAbTitleBar;  // 标题栏
    private ListView listView;
    private LanguageAdapter adapter;
    /**
     * Position i here must match case i in the confirm switch, so adding or reordering a language
     * means changing both places.
     */
    private String[] data = new String[]{"English", "Français","Español","Deutsch","Italiano","Nederlands","Português","Русский","Slovenčina"};
    /**
     * Index of the row last tapped. It starts at 0, so pressing confirm without tapping any row
     * picks English.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_language);
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        initTop();
        initView();

    }

    // 顶部导航
    private void initTop(){
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.titlebar_back);
        mAbTitleBar.setTitleText(R.string.app_setting_language_type);
        mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
        mAbTitleBar.setTitleTextColor(Color.WHITE);
        mAbTitleBar.setFitsSystemWindows(true);

        mAbTitleBar.clearRightView();
        View rightViewOne = mInflater.inflate(R.layout.activity_camera_setting_send, null);
        mAbTitleBar.addRightView(rightViewOne);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        TextView moreBtn = (TextView) rightViewOne.findViewById(R.id.moreBtn);
        moreBtn.setText(R.string.confirm);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the stored row index to a Locale. Languages without a Locale constant are
                // built from their two-letter code, e.g. index 2 gives new Locale("es"). An index
                // outside 0..8 matches no case, so the click does nothing.
                switch (currentIndex) {
                    case 0:
                        changeAppLanguage(Locale.ENGLISH);
                        break;
                    case 1:
                        changeAppLanguage(Locale.FRENCH);
                        break;
                    case 2:
                        Locale esLocale = new Locale("es");
                        changeAppLanguage(esLocale);
                        break;
                    case 3:
                        changeAppLanguage(Locale.GERMAN);
                        break;
                    case 4:
                        changeAppLanguage(Locale.ITALIAN);
                        break;
                    case 5:
                        Locale nlLocale = new Locale("nl");
                        changeAppLanguage(nlLocale);
                        break;
                    case 6:
                        Locale ptLocale = new Locale("pt");
                        changeAppLanguage(ptLocale);
                        break;
                    case 7:
                        Locale ruLocale = new Locale("ru");
                        changeAppLanguage(ruLocale);
                        break;
                    case 8:
                        Locale skLocale = new Locale("sk");
                        changeAppLanguage(skLocale);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initView(){
        listView = (ListView) findViewById(R.id.language_listview);
        adapter = new LanguageAdapter(mContext,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Writes the locale into the live Resources configuration. It stores only the language code,
     * e.g. "sk" for Slovenčina, so MainLocalActivity can apply it again on its next start. It then
     * relaunches the main screen.
     */
    public void changeAppLanguage(Locale locale) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // 应用用户选择语言
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        MyPreference.getInstance(mContext).setLanguage(locale.getLanguage());

        Intent intent = new Intent(this,MainLocalActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the relaunched main screen is
        // the only activity left in the task.
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK|intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Called after startActivity, so the new main screen has already been requested when
        // MyApplication's exit runs.
        MyApplication.getInstance().exit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice; the locale changes on confirm.
        currentIndex = position;
        int count = parent.getChildCount();
        // getChildCount counts only the rows currently laid out, so each of those rows other than
        // the tapped one is reset to the unselected colour.
        for(int i = 0;i<count;i++){
            if(parent.getChildAt(i)!=view){
                parent.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.select_before_color));
            }
        }
        view.setBackgroundColor(getResources().getColor(R.color.select_after_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

}
