// Stand-in for DKPlayer's PlayerConfig (not served on Maven Central): only the members this app calls.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    /**
     * Nothing in these stubs reads isCache or enableMediaCodec, whereas in DKPlayer they turn on a
     * local cache proxy and hardware decoding.
     */
    public final boolean isCache;
    public final boolean enableMediaCodec;
    public final boolean addToPlayerManager;
    public final IjkPlayer mAbstractPlayer;

    private PlayerConfig(Builder builder) {
        isCache = builder.isCache;
        enableMediaCodec = builder.enableMediaCodec;
        addToPlayerManager = builder.addToPlayerManager;
        mAbstractPlayer = builder.mAbstractPlayer;
    }

    public static class Builder {
        private boolean isCache;
        private boolean enableMediaCodec;
        private boolean addToPlayerManager;
        private IjkPlayer mAbstractPlayer;

        public Builder enableCache() {
            isCache = true;
            return this;
        }

        public Builder enableMediaCodec() {
            enableMediaCodec = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public Builder setCustomMediaPlayer(IjkPlayer player) {
            mAbstractPlayer = player;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
