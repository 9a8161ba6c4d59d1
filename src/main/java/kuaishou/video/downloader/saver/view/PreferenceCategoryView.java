/*
 * Styles each preference category row with a white background and, when the row itself is a
 * TextView, with 18 sp text in a fixed accent color. The styling is applied after the superclass
 * binding, so it overrides the default look.
 */
package kuaishou.video.downloader.saver.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

import androidx.preference.PreferenceViewHolder;

/**
 * The category view for the preference list
 */
public class PreferenceCategoryView extends PreferenceCategory {

    public PreferenceCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Applied on every bind, because recycled holders may arrive with other styling.
        holder.itemView.setBackgroundColor(Color.parseColor("#ffffffff"));
        View itemView = holder.itemView;
        if (itemView instanceof TextView) {
            TextView categoryTextView = (TextView) itemView;
            categoryTextView.setTextSize(18);
            categoryTextView.setTextColor(Color.parseColor("#FFff4906"));
        }
    }
}
