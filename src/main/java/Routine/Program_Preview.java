/*
 * Fragment that only inflates the program_preview layout and keeps the root view, inflater and
 * container in fields.
 */
package Routine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bradeZa.R;

public class Program_Preview extends Fragment {
	
	View ProgramPreviewPageView;
	ViewGroup ProgramPreviewPagecontainer;
	LayoutInflater ProgramPreviewPageinflater;
	
	ImageView imageview;
	ViewFlipper flipper;

	Button AcceptButton;
	Button RejectButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container itself.
		ProgramPreviewPageView = inflater.inflate(R.layout.program_preview, container, false);
		ProgramPreviewPageinflater=inflater;
		ProgramPreviewPagecontainer=container;
		
		return ProgramPreviewPageView;
	}
}
