package app.core;

import com.torvetra.privacy.bean.channel.ChannelAppRes;

/**
 * The head of a server answer (statuscode, statusmsg), as in ChannelAppRes.
 */
public class ResponseHead extends ChannelAppRes.Head {
}
