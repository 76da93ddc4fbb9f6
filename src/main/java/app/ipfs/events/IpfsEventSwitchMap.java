package app.ipfs.events;

import com.alrelix.tv.ipfs.IpfsEvents;

/**
 * Maps each IpfsEvents ordinal to the case label used by switch statements over that enum.
 */
public final class IpfsEventSwitchMap {

    /**
     * Sized by the enum's constant count; ordinals given no label below stay 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$com$alrelix$tv$ipfs$IpfsEvents = new int[IpfsEvents.values().length];

    static {
        $SwitchMap$com$alrelix$tv$ipfs$IpfsEvents[IpfsEvents.INITED.ordinal()] = 1;
        $SwitchMap$com$alrelix$tv$ipfs$IpfsEvents[IpfsEvents.STARTED.ordinal()] = 2;
        $SwitchMap$com$alrelix$tv$ipfs$IpfsEvents[IpfsEvents.FAILED.ordinal()] = 3;
        $SwitchMap$com$alrelix$tv$ipfs$IpfsEvents[IpfsEvents.NEW_VERSION.ordinal()] = 4;
    }

}
