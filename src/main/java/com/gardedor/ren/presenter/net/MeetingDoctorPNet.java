/*
 * Holds a context and the view, cast to IMeetingDoctorList from the IBase given to the
 * constructor; the cast throws ClassCastException when the view does not implement that interface.
 */
package com.gardedor.ren.presenter.net;

import android.content.Context;

import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMeetingDoctorList;

public class MeetingDoctorPNet extends BasePNet{
	Context mContext;
	IMeetingDoctorList mIMeetingDoctorList;

	public MeetingDoctorPNet(Context context, IBase ib) {
		super(context, ib);
		this.mContext = context;
		this.mIMeetingDoctorList = (IMeetingDoctorList)ib;
	}
	
	public void getData(){
		Contants.getUrl("doctor/doctorIndex?", mContext);
	}
}
