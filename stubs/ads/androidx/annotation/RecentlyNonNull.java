// Stand-in for the ads SDK's androidx.annotation.RecentlyNonNull (it ships with the SDK, which is
// not served here; no androidx.annotation release has it).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
