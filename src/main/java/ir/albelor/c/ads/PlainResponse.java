/*
 * Reply model whose only content is the header inherited from BaseResponse.
 */
package ir.albelor.c.ads;

public class PlainResponse extends BaseResponse{
}
