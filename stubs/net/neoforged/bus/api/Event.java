package net.neoforged.bus.api;

/**
 * Stand-in for the loader's event base: a listener may cancel an event, and whoever posted it
 * then leaves out what the event stands for.
 */
public abstract class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here; the loader allows it only for ICancellableEvent ones.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
