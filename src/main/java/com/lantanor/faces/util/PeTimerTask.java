package com.lantanor.faces.util;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.IPeDisposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
* Simplify the javascript timer.
* If you <pre>schedule</pre> this task again you'll
* be given back the same timerId.
* @see #isRepeating
* @see #timerId
*/
abstract public class PeTimerTask implements IPeDisposable, Serializable {
    private static final long serialVersionUID = 1;
    public enum Type {
        /**
         * one time ( or repeating ) timer
         */
            NORMAL,
        /**
         * one time timer vs. user inactivity.  No repeating.
         */
            INACTIVITY,
        /**
         * repeating timer vs. page changes.  No one time.
         */
            CHANGES,

    }

    private Integer timerId;
    private boolean isRepeating;
    private final Type type;

    public PeTimerTask() {this.type = Type.NORMAL;}

    public PeTimerTask(boolean inactivityBased) {this.type = inactivityBased?Type.INACTIVITY:Type.NORMAL;}

    /**
     * A null type falls back to NORMAL, so type is never null and the switches below always have a
     * value to test.
     */
    public PeTimerTask(Type type) {this.type = type==null?Type.NORMAL:type;}

    /**
     * The owner takes this task before any timer id exists. The owner may be null only if
     * takeOwnership is never reached, which it always is, so a null owner fails here.
     */
    public PeTimerTask( PeWidget<?> owner) {
        this ();
        owner.takeOwnership(this);
    }

    public PeTimerTask( PeWidget<?> owner, boolean inactivityBased ) {
        this ( inactivityBased );
        owner.takeOwnership(this);
    }

    public PeTimerTask(PeWidget<?> owner, Type type) {
        this ( type );
        owner.takeOwnership( this );
    }

    /**
     * The id is cleared after cancelling, so a later schedule obtains a fresh id from
     * createTimerId.
     */
    public void destroy() {
        if (timerId != null) {
            cancel();
            timerId = null;
        }
    }

    public abstract void run();


    /**
     * Destroy the timer on the client side.
     * A repeating timer will be destroyed. Allowed on destroyed timer too.
     */
    final public void cancel() {
        PeFacesApplication app = PeFacesApplication.getInstance();
        // With no application instance there is no timer map or response to update, so cancel
        // becomes a no-op.
        if (app != null) {
            Map<Integer, PeTimerTask> timers = FacesHack.getTimers(app);
            // Only ids still in the timers map are pushed for removal. A second cancel, or a
            // cancel before any schedule, does nothing.
            if (timers.containsKey(getTimerId())) {
                timers.remove(getTimerId());
                FacesHack.response(app).push(PeFacesApplication.ID, "removeTimerTask", getTimerId());
            }
        }
    }

    /**
     * Schedules a one time timer.
     * @param delayMillis delay in milliseconds, must be positive
     */
    final public void schedule(int delayMillis) {
        if (delayMillis <= 0) {
            throw new IllegalArgumentException("delayMillis must be positive");
        }
        // Cancel first so rescheduling replaces the client-side timer instead of adding a second
        // one. The existing timerId is kept, so the caller sees the same id again.
        cancel();
        isRepeating = false;
        if ( timerId == null ) 
        	timerId = FacesHack.createTimerId( PeFacesApplication.getInstance() );
        addTimerTaskDelay(delayMillis);
    }
	
	/**
	 * Simplify the javascript repeating timer.
	 * If you <pre>schedule</pre> this task again
	 * you'll be given back the same timerId.
	 * @see #isRepeating
	 * @see #timerId
	 */
    final public void scheduleRepeating(int periodMillis) {
        if (periodMillis <= 0) {
            throw new IllegalArgumentException("must be positive");
        }
        // As in schedule, the old client timer is removed first and the same timerId is reused for
        // the new period.
        cancel();
        isRepeating = true;
        if ( timerId == null ) 
        	timerId = FacesHack.createTimerId( PeFacesApplication.getInstance() );
        addTimerTaskPeriod(periodMillis);
    }

    /**
     * @return Unique timer id which is followed all the way
     * to/from the client
     */
    final public Integer getTimerId() {
        return timerId;
    }
	
	/**
	 * @return isRepeating
	 */
    final public boolean isRepeating() {
        return isRepeating;
    }

    private Integer registerTask() {
        Map<Integer, PeTimerTask> timers = FacesHack.getTimers(PeFacesApplication.getInstance());
        timers.put(getTimerId(), this);
        return getTimerId();
    }

    private void addTimerTaskDelay(int delayMillis) {
        Map<String, Object> args = new HashMap<String, Object>();
        // The task is registered only after the type check, so a CHANGES task that throws leaves
        // no id in the timers map.
        switch ( type ){
            case INACTIVITY:
                args.put("delay", delayMillis);
                args.put("type", "inactivity");
                break;
            case CHANGES:
                throw new RuntimeException("One shot task is not allowed to monitor changes");
            default:
                args.put("delay", delayMillis);
                break;
        }
        args.put("id", registerTask());
        FacesHack.response(PeFacesApplication.getInstance()).push(PeFacesApplication.ID, "addTimerTask", args);
    }

    private void addTimerTaskPeriod(int periodMillis) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("period", periodMillis);
        // A repeating INACTIVITY task throws before registerTask puts it in the timers map.
        // NORMAL falls through with only id and period, so it becomes a plain repeating timer.
        switch ( type ){
            case INACTIVITY:
                throw new RuntimeException( "Repeating task is not allowed to monitor inactivity" );
            case CHANGES:
                args.put("type", "changes");
                break;
        }
        args.put("id", registerTask());
        FacesHack.response(PeFacesApplication.getInstance()).push(PeFacesApplication.ID, "addTimerTask", args);
    }

}
