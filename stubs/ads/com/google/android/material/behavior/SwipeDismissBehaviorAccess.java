// Stand-in accessor for SwipeDismissBehavior's package-private swipeDirection (no served Material
// version has a getter); it sits in Material's package to read the real field.
package com.google.android.material.behavior;

public final class SwipeDismissBehaviorAccess {

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
