/*
 * Stand-in for Kalle's download progress listener (com.yanzhenjie:kalle, not served), under the
 * decompiled name its caller uses: a(progress percent, bytes so far, speed in bytes per second).
 */
package com.yanzhenjie.kalle.p.c_2;

public interface b_2 {
    void a(int progress, long byteCount, long speed);
}
