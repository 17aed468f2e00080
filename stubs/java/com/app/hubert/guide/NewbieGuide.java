// Stand-in for NewbieGuide (com.app.hubert.guide, not served by the registry): a one-time guide layer over an
// activity: dims the screen, cuts holes around highlighted views, shows the guide layouts; see core/Builder.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
