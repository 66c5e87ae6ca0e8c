/*
 * Lists the doctor's recent one-to-one chat conversations and opens a message screen for the one
 * tapped. setupMessageList runs once from onCreateView. It requires a logged-in doctor, copies the
 * recent conversations from ChatHelper, keeps only those of Chat type, and installs the adapter
 * only if any remain. A tap looks up the conversation's user name and refuses to open it when that
 * is the current chat user.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.base.activity.SystemMessageActivity;
import com.solnera.e_clinicapp.base.adapter.ConversationListAdapter;
import com.solnera.e_clinicapp.base.utils.ListDividerDecoration;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class DoctorSystemMessageFragment extends Fragment implements ConversationListAdapter.OnItemClickListener {

	/**
	 * Both lists are cleared and refilled on each setup. chatConversations holds the Chat-type
	 * subset of allConversations and backs the adapter.
	 */
	private List<EMConversation> allConversations = new ArrayList<>();
	private List<EMConversation> chatConversations = new ArrayList<>();
	
	private View rootView;
	private RecyclerView messageRecycler;
	private ConversationListAdapter conversationAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_system_message, container, false);
		setupMessageList();
		return rootView;
	}
	
	private void setupMessageList(){
		messageRecycler = (RecyclerView) rootView.findViewById(R.id.rv_message_list);
		messageRecycler.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
		messageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		if (AppConfig.currentDoctor != null) {
			allConversations.clear();
			chatConversations.clear();
			allConversations.addAll(ChatHelper.getRecentConversations());
			for(int i=0;i<allConversations.size();i++){
				EMConversation conversation = allConversations.get(i);
			//根据不同的群类型进行区分
			if(conversation.getType()==EMConversation.EMConversationType.Chat){
				chatConversations.add(allConversations.get(i));
			}
		    }
			// With no chat conversations, no adapter or click listener is set, so the list stays
			// empty.
			if(chatConversations!=null&&chatConversations.size()>0){
				conversationAdapter = new ConversationListAdapter(getActivity(), chatConversations);
				messageRecycler.setAdapter(conversationAdapter);
				conversationAdapter.setOnItemClickListener(this);
			}
		} else {
			// Without a logged-in doctor, the list is left without an adapter and a login prompt
			// toast is shown.
			Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onItemClick(View v, int position, String chatTitle) {
		String groupId = conversationAdapter.getConversation(position).getUserName();//获取的是userId
		// A conversation with the current chat user shows a toast instead of opening.
		if(groupId.equals(HuanxinManager.getInstance().getCurrentUser())){
		    Toast.makeText(getActivity(), "不能和自己聊天",Toast.LENGTH_SHORT ).show();
        }else{
        	Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
        	intent.putExtra("name", chatTitle);
        	intent.putExtra("groupId", groupId);
			// The title, the conversation's user name under "groupId", and a type of 0 are passed
			// to SystemMessageActivity.
			intent.putExtra("type",0);
		    startActivity(intent);
        }
	}
}
