// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the NewbieGuide class under the name an obfuscated
// build gave it, as the app's code calls it: a(activity) = NewbieGuide.with(activity).
package d.a.a.a;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class a {
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }
}
