package com.taldedor.firecontrol.bean;

public class RealPlaySquareInfo {

    /**
     * 0 sound off, 1 sound on.
     */
    public int mSoundType;
}
