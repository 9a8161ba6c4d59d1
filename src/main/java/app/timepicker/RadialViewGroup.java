/*
 * ConstraintLayout that places its children on a circle around the child whose id is
 * circle_center, over a white background with fully rounded corners. Adding or removing a child
 * queues one arrangeChildren pass on the view's handler. The pass also runs after inflation and
 * can be called directly. Children tagged "skip" are left where they are.
 */
package app.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;

import kuaishou.video.downloader.saver.R;

public class RadialViewGroup extends ConstraintLayout {

    /**
     * shapeDrawable is the view's background; setBackgroundColor changes its fill instead of
     * replacing it, so the rounded shape stays.
     */
    public MaterialShapeDrawable shapeDrawable;
    public final Runnable updateRunnable;
    /**
     * Distance in pixels from circle_center to each arranged child; a change takes effect only at
     * the next arrangeChildren call.
     */
    public int circleRadius;


    public RadialViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        shapeDrawable = new MaterialShapeDrawable();
        // Corners sized at half relative to the bounds are fully rounded, so a square view draws
        // as a circle.
        RelativeCornerSize cornerSize = new RelativeCornerSize(0.5f);
        shapeDrawable.setCornerSize(cornerSize);
        shapeDrawable.invalidateSelf();
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        setBackground(shapeDrawable);

        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.RadialViewGroup, defStyleAttr, 0);
        // Reads attribute index 0 of RadialViewGroup; it is 0 px when unset.
        circleRadius = a.getDimensionPixelSize(0, 0);
        // updateRunnable is a single fixed instance, so removeCallbacks can find and drop a pass
        // that is already queued before a new one is posted.
        updateRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        arrangeChildren();
                    }
                };
        a.recycle();
    }

    public RadialViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children from the inflated layout are arranged here, because while inflation runs the
        // view is not attached and addView finds no handler to post to.
        arrangeChildren();
    }

    @Override
    public void setBackgroundColor(int color) {
        shapeDrawable.setFillColor(ColorStateList.valueOf(color));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Circle constraints refer to children by id, so every child needs one, and generateViewId
        // supplies it when none was set.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }

        // Defer arranging the children to a single posted pass.
        Handler handler = getHandler();
        // Before the view is attached there is no handler and nothing is queued; onFinishInflate
        // or a direct arrangeChildren call covers that case.
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        // Defer arranging the children to a single posted pass.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }

    public void arrangeChildren() {
        // numItemsOnRadial starts at 1 and adds each skipped child, so the step divisor is the
        // child count minus those. For example, circle_center plus 12 labels gives 13 - 1 = 12,
        // one label every 30 degrees starting at 0.
        int numItemsOnList = getChildCount();
        int numItemsOnRadial = 1;
        for (int i = 0; i < numItemsOnList; i++) {
            if ("skip".equals(getChildAt(i).getTag())) {
                numItemsOnRadial++;
            }
        }
        float angle = 0;
        final ConstraintSet constraint = new ConstraintSet();
        constraint.clone(this);
        for (int i = 0; i < numItemsOnList; i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.circle_center) {
                continue;
            }
            if ("skip".equals(child.getTag())) {
                continue;
            }
            int id = child.getId();
            int radius = circleRadius;
            constraint.constrainCircle(id, R.id.circle_center, radius, angle);

            angle = angle + 360f / (numItemsOnList - numItemsOnRadial);
        }

        // applyTo writes the circle constraints onto the children. setConstraintSet(null) clears
        // any set the layout holds, so it does not override them at the next measure.
        // requestLayout then moves the children to their new places.
        constraint.applyTo(this);
        setConstraintSet(null);
        requestLayout();
    }
}
