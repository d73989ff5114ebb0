// Replacement for the app's backend: an error answered as {"code":code,"msg":msg}.
package rentbackend;

final class ApiError extends Exception {
    final String code;

    ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The common failure of a business rule (code "1"). */
    static ApiError fail(String msg) {
        return new ApiError("1", msg);
    }
}
