// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the guide's Controller under the letter names an
// obfuscated build gave it, as the app's code calls it: k = remove.
package com.app.hubert.guide.core;

public class b_2 extends Controller {
    b_2(Builder builder) {
        super(builder);
    }

    public void k() {
        remove();
    }
}
