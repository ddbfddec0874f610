/*
 * Shows the about screen. onCreate inflates the layout and makes the toolbar's navigation button
 * close the screen. It then fills the version text by passing the installed package's versionName
 * through the version format string.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the app's name and its version from the manifest.
 */
public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_version = (TextView) findViewById(R.id.about_version);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
