package app.core;

import com.torvetra.privacy.bean.channel.ChanneAppRes;

/**
 * The head of a server answer (statuscode, statusmsg), as in ChanneAppRes.
 */
public class ResponseHead extends ChanneAppRes.Head {
}
