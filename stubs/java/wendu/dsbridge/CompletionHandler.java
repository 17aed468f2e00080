// Stand-in for DSBridge (wendu.dsbridge, not served by the registry): the handle an asynchronous native method
// gets to answer JavaScript. The app's code calls complete(value) by the letter of an obfuscated build: a.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** complete(value): sends the value to the JavaScript callback and ends the call. */
    void a(T retValue);
}
