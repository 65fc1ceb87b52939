package com.dalrivex.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cactusvpn.app.R;

/**
 * Base of the app's screens: a toolbar used as the support action bar above a content container
 * that each screen inflates its own layout into.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public enum ToolbarMode {
        NONE
    }

    protected Toolbar toolbar;
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        contentContainer = findViewById(R.id.content_container);
        setSupportActionBar(toolbar);
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /**
     * Shows the title on the toolbar, with a back arrow when asked.
     */
    protected void setupToolbar(@StringRes int titleRes, boolean showBack) {
        setTitle(titleRes);
        if (showBack) {
            setupBackButton();
        }
    }

    protected void setupBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * NONE hides the toolbar, for screens that draw their own header.
     */
    protected void setToolbarMode(ToolbarMode mode) {
        if (mode == ToolbarMode.NONE) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
