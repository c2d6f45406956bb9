// Stand-in for WebRTC's EglBase: the shared EGL context renderers are set up with. This build has
// no WebRTC media engine, so the context holds nothing.
package org.webrtc;

public interface EglBase {
    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();

    interface Context {
    }
}
