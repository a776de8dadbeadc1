package cn.solravia.qrcodecontacts.util;

/**
 * Gives each thread its own ThreadContext, created lazily on the first get() from that thread;
 * subclasses can override createInstance.
 */
class ThreadLocalInstance extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return createInstance();
    }

    protected ThreadContext createInstance() {
        return new ThreadContext();
    }
}
