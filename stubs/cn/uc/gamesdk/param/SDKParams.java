package cn.uc.gamesdk.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have. The named values of one SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}
