// Stand-in for DSBridge (wendu.dsbridge, not served by the registry): the handle an asynchronous native method
// gets to answer JavaScript.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Sends the value to the JavaScript callback and ends the call. */
    void complete(T retValue);
}
