/*
 * Empty marker interface that the response callback interfaces shown here all extend.
 */
package me.bradazo.tools.Http.Handlers;

public interface BaseResponse {
}
