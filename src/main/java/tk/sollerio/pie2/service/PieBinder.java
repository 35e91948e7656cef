/*
 * Lets bound clients push settings into PieService's two controllers. Each setter reads
 * primaryController and secondaryController at call time and skips whichever is null, as both are
 * while the controllers are stopped. Most settings go to both controllers.
 * setEdgeEnabled(SideEdge), setGravity, setEdgeEnabled(BottomEdge) and setBottomGravity each reach
 * one controller, and setForeground goes to the service itself.
 */
package tk.sollerio.pie2.service;

import android.os.Binder;

import tk.sollerio.pie2.b.BottomEdge;
import tk.sollerio.pie2.b.SideEdge;

public class PieBinder extends Binder {
	/**
	 * The controller fields are read fresh on every call rather than cached, because PieService
	 * replaces them in startControllers and nulls them in stopControllers.
	 */
	final PieService service;

	public PieBinder(PieService service) {
		super();
		this.service = service;
	}

	/**
	 * Rebuilds the menus on whichever controllers exist; with both null it does nothing.
	 */
	public void resetPies() {
		if (service.primaryController != null) {
			service.primaryController.initMenu();
		}
		if (service.secondaryController != null) {
			service.secondaryController.initMenu();
		}
	}

	public void setThickness(int thickness) {
		if (service.primaryController != null) {
			
			service.primaryController.setThickness(thickness);
		}
		if(service.secondaryController != null){
			
			service.secondaryController.setThickness(thickness);
		}
	}

	/**
	 * Only primaryController takes SideEdge values; the BottomEdge overload below serves
	 * secondaryController.
	 */
	public void setEdgeEnabled(SideEdge edge, boolean enabled) {
		if (service.primaryController != null) {
			service.primaryController.setEdgeEnabled(edge, enabled);
		}
	}	
	
	/**
	 * Counterpart of setEdgeEnabled for BottomEdge values, applied to the bottom controller only.
	 */
	public void setEdgeEnabled(BottomEdge edge, boolean enabled)
	{
		if(service.secondaryController != null)
		{
			service.secondaryController.setEdgeEnabled(edge, enabled);
		}
	}

	/**
	 * Shows or removes the service's notification even when no controller exists.
	 */
	public void setForeground(boolean enabled) {
		service.setForegroundEnabled(enabled);
	}


	/**
	 * Sets gravity on primaryController only; setBottomGravity carries the value to
	 * secondaryController.
	 */
	public void setGravity(int gravity) {
		if(service.primaryController != null){
			service.primaryController.setGravity(gravity);
		}
	}
	
	public void setBackgroundEnabled(boolean enabled){ 
		if(service.primaryController != null){
			
			service.primaryController.setBackgroundEnabled(enabled);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setBackgroundEnabled(enabled);
		}
	}

	/**
	 * Makes the same setGravity call as above, routed to secondaryController.
	 */
	public void setBottomGravity(int gravity){
		if(service.secondaryController != null){
			
			
			service.secondaryController.setGravity(gravity);
		}
	}

	/**
	 * One ratio is shared by both controllers, and nothing here checks its range.
	 */
	public void setHeightRatio(int heightRatio){
		if(service.primaryController != null){
			
			service.primaryController.setHeightRatio(heightRatio);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setHeightRatio(heightRatio);
		}
		
	}

	public void setColor(int color){
		if(service.primaryController != null){
			
			service.primaryController.setColor(color);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setColor(color);
		}
	}

	public void setRadius(int radius){
		
		if(service.primaryController != null){
			
			service.primaryController.setRadius(radius);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setRadius(radius);
		}
		
	}

	public void setRadiusInc(int radiusInc)
	{
		if(service.primaryController != null){
			
			service.primaryController.setRadiusInc(radiusInc);
		}
		
		if(service.secondaryController != null){
			
			
			service.secondaryController.setRadiusInc(radiusInc);
		}
	}
	
	/**
	 * The normal, sub and selected colors each go to every live controller alike, so both get the
	 * same value from one call.
	 */
	public void setNormalColor(int normalColor) {
		if (service.primaryController != null) {
			service.primaryController.setNormalColor(normalColor);
		}
		if (service.secondaryController != null) {
			service.secondaryController.setNormalColor(normalColor);
		}
	}
	
	public void setSubColor(int subColor)
	{
		if(service.primaryController != null)
			service.primaryController.setSubColor(subColor);
		if(service.secondaryController != null)
			service.secondaryController.setSubColor(subColor);
	}

	public void setSelectedColor(int selectedColor) {
		if(service.primaryController != null)
			service.primaryController.setSelectedColor(selectedColor);
		if(service.secondaryController != null)
			service.secondaryController.setSelectedColor(selectedColor);
	}
	
	
}
