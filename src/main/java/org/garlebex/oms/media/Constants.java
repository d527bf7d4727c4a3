package org.garlebex.oms.media;

public class Constants {

    // Placeholder: put the app's own reward-video ad position id here.
    public static final String VIDEO_POS_ID = "VIDEO_POS_ID";
}
