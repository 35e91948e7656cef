package tk.sollerio.pie2.service;

import android.os.Binder;

import tk.sollerio.pie2.b.BottomEdge;
import tk.sollerio.pie2.b.SideEdge;

/**
 * Gives bound clients direct access to the running service's controllers. Every setter skips a
 * null controller, so calls after stopControllers do nothing.
 */
public class PieBinder extends Binder {
	final PieService service;

	public PieBinder(PieService service) {
		super();
		this.service = service;
	}

	public void resetPies() {
		if (service.primaryController != null) {
			service.primaryController.initMenu();
		}
		if (service.secondaryController != null) {
			service.secondaryController.initMenu();
		}
	}

	public void setRadius(int radius) {
		if (service.primaryController != null) {
			
			service.primaryController.setThickness(radius);
		}
		if(service.secondaryController != null){
			
			service.secondaryController.setThickness(radius);
		}
	}

	/**
	 * Only the side controller takes SideEdge values. The bottom controller is never touched here.
	 */
	public void setShortcut(SideEdge edge, boolean enabled) {
		if (service.primaryController != null) {
			service.primaryController.setEdgeEnabled(edge, enabled);
		}
	}	
	
	/**
	 * Counterpart of setShortcut for BottomEdge values, applied to the bottom controller only.
	 */
	public void setAppShortcut(BottomEdge edge, boolean enabled)
	{
		if(service.secondaryController != null)
		{
			service.secondaryController.setEdgeEnabled(edge, enabled);
		}
	}

	/**
	 * Switches foreground mode on the live service without restarting it.
	 */
	public void setForeground(boolean enabled) {
		service.setForegroundEnabled(enabled);
	}


	/**
	 * Only the side controller receives this value, through setGravity.
	 */
	public void setAnimationSpeed(int speed) {
		if(service.primaryController != null){
			service.primaryController.setGravity(speed);
		}
	}
	
	public void setVisible(boolean vis){ 
		if(service.primaryController != null){
			
			service.primaryController.setBackgroundEnabled(vis);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setBackgroundEnabled(vis);
		}
	}

	/**
	 * Only the bottom controller receives this value, through setGravity.
	 */
	public void setOpacity(int percentage){
		if(service.secondaryController != null){
			
			
			service.secondaryController.setGravity(percentage);
		}
	}

	/**
	 * Both controllers receive this value through setHeightRatio.
	 */
	public void setColor(int color){
		if(service.primaryController != null){
			
			service.primaryController.setHeightRatio(color);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setHeightRatio(color);
		}
		
	}

	/**
	 * Both controllers receive this value through setColor.
	 */
	public void setSize(int size){
		if(service.primaryController != null){
			
			service.primaryController.setColor(size);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setColor(size);
		}
	}

	public void setPadding(int padSize){
		
		if(service.primaryController != null){
			
			service.primaryController.setRadius(padSize);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setRadius(padSize);
		}
		
	}

	public void setOffset(int offSize)
	{
		if(service.primaryController != null){
			
			service.primaryController.setRadiusInc(offSize);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setRadiusInc(offSize);
		}
	}
	
	public void setTimeout(int progress) {
		if (service.primaryController != null) {
			service.primaryController.setNormalColor(progress);
		}
		if (service.secondaryController != null) {
			service.secondaryController.setNormalColor(progress);
		}
	}
	
	public void setGap(int progress)
	{
		if(service.primaryController != null)
			service.primaryController.setSubColor(progress);
		if(service.secondaryController != null)
			service.secondaryController.setSubColor(progress);
	}

	public void setSpeed(int progress) {
		if(service.primaryController != null)
			service.primaryController.setSelectedColor(progress);
		if(service.secondaryController != null)
			service.secondaryController.setSelectedColor(progress);
	}
	
	
}
