/*
 * Plain mutable holder pairing an Extension with a ChatParticipant, without behaviour.
 */
package app.chat;

public class RecentHolder
{
    public Extension config;
    public ChatParticipant store;
}
