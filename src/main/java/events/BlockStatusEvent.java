package events;

import evmenix.com.evmenix.model.UserBlockChecker;

/**
 * Reply to the block check made before sharing a profile (user/block/check).
 */
public class BlockStatusEvent {
    public final UserBlockChecker blockStatus;

    public BlockStatusEvent(UserBlockChecker blockStatus) {
        this.blockStatus = blockStatus;
    }
}
