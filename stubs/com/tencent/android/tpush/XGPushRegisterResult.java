// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: registration result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token, account, ticket;
    private final long accessId;
    private final short ticketType;

    public XGPushRegisterResult(String token, long accessId, String account, String ticket, short ticketType) {
        this.token = token;
        this.accessId = accessId;
        this.account = account;
        this.ticket = ticket;
        this.ticketType = ticketType;
    }

    public String getToken() { return token; }
    public long getAccessId() { return accessId; }
    public String getAccount() { return account; }
    public String getTicket() { return ticket; }
    public short getTicketType() { return ticketType; }
}
