/*
 * Defines chat_sessions_search_view, a second view with the same column names as
 * chat_sessions_view, so Room maps its rows into the fields inherited from ChatWithRelations.
 * Unlike the parent view, it also joins remote_extensions as r2 on the session's extension_number
 * and takes remote_extension_name and remote_extension_avatar from r2. It also drops sessions for
 * which no extension name or remote number is known. The inherited equals compares classes, so
 * rows of this view never equal rows of the parent view.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.DatabaseView;

/**
 * r2 matches on extension_number with no extension_type filter and supplies the displayed name and
 * avatar; r keeps the parent's type-filtered join on remote_number and is used only in WHERE.
 * Example: a session whose remote_number is NULL stays only if r2 finds a named extension, while
 * any session with a remote_number stays.
 */
@DatabaseView(viewName = ChatWithRelationsForSearch.VIEW_NAME, value = "SELECT " +

"s._id as id, " +

"s.session_id as session_id, " +
"s.remote_number as remote, " +
"s.extension_number as remote_extension_number, " +

"s.unread_count as unread_count, " +

"s.chat_type as type, " +
"s.msg_info as admin, " +
"s.group_name as group_name, " +
"s.is_muted as is_muted, " +

"s.draft_message as draft_message, " +
"s.typing_bg_timestamp as typing_timestamp, " +
"s.pinned_timestamp as pinned_timestamp, " +
"s.group_active as group_active, " +
"s.remote_extension_archived as remote_extension_archived, " +


"(select rowId from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_id, " +
"(select msg_uid from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_uid, " +
"(select msg_body from messages where session_id = s.session_id and msg_type <> 'message_deleted' order by sent_timestamp desc limit 1) as last_msg_body, " +
"(select is_outgoing from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_is_outgoing, " +
"(select deleted from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_deleted, " +
"(select status from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_status, " +
"(select sent_timestamp from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_sent_timestamp, " +
"(select remote_extension_name from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_extension_name, " +
"(select msg_from from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_from, " +
"(select msg_type from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_type, " +
"(select msg_info from messages where session_id = s.session_id order by sent_timestamp desc limit 1) as last_msg_info, " +
"(select local_file_info from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_local_file_info, " +
"(select file_upload_response from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_upload_response, " +

"r2.name as remote_extension_name, " +
"r2.avatar as remote_extension_avatar " +

"FROM chat_sessions s " +
"LEFT JOIN remote_extensions r2 ON r2.number = s.extension_number " +
"LEFT JOIN remote_extensions r ON r.number = s.remote_number AND ((r.extension_type = 'external' AND s.chat_type = 'peer') OR r.extension_type = 'user')" +

"WHERE (r.name IS NOT NULL OR r2.name IS NOT NULL OR remote_number IS NOT NULL)" +
"ORDER BY " +
"(select pinned_timestamp from chat_sessions k where k.session_id = s.session_id) DESC, " +
"(select sent_timestamp from messages where session_id = s.session_id order by sent_timestamp desc limit 1) DESC")

public class ChatWithRelationsForSearch extends ChatWithRelations {
    // Name used in the annotation and in queries against the search view; it has to differ from
    // the parent's view name so the two views can exist side by side.
    public static final String VIEW_NAME = "chat_sessions_search_view";
}
