package cn.elnorix.mobile.util;

/**
 * 是否允许响应点击事件
 */
public final class ClickThrottle {
	 
    public static long lastPassTime = 0;
    public static long now=0;
    public static long intervalMillis = 500;
    public static boolean allowed=false;
	
    /**
     * Reset for next input.
     */
    public static void reset() {
        lastPassTime = 0;
    }
 
    /**
     * Test whether an event is allowed to occur. If it is allowed, the tracker
     * is updated.
     * 
     * @return whether or not the event is allowable
     */
    public static boolean tryPass() {
        now = System.currentTimeMillis();
 
        // A lastPassTime of 0 means nothing has passed since start or reset, so that call always
        // passes.
        if (lastPassTime != 0) {
            if ((lastPassTime != 0) && ((now - lastPassTime) < intervalMillis)) {
            	// A rejected call does not move lastPassTime, so the 500 ms window always counts
            	// from the last allowed event.
            	allowed=false;
            } else {
                lastPassTime = now;
                allowed=true;
            }
        } else {
            lastPassTime = now;
            allowed=true;
        }
        
        return allowed;
    }

}
