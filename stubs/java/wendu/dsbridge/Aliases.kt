// Stand-in for DSBridge (wendu.dsbridge, not served): the letter names an obfuscated build gave CompletionHandler
// (a) and OnReturnValue (b_2), as the app's Kotlin code names them; they are the same types.
package wendu.dsbridge

typealias a<T> = CompletionHandler<T>
typealias b_2<T> = OnReturnValue<T>
