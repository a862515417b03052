package com.pelbelor.network;

import io.reactivex.functions.Function;

/**
 * Unwraps a ResponseResult to its data. A result that reports failure becomes an
 * ApiGsonException with the server's code and message; a success without data becomes an
 * ApiException, since a stream can't carry null.
 */
public class ResponseRxFunction<T> implements Function<ResponseResult<T>, T> {

    @Override
    public T apply(ResponseResult<T> result) throws Exception {
        // Failure is checked before data, so a failed result that carries data still ends in an
        // error.
        if (!result.isSuccess()) {
            throw new ApiGsonException(result.getCode(), result.getMsg());
        }
        if (result.getData() == null) {
            throw new ApiException("no data: " + result.getMsg());
        }
        return result.getData();
    }
}
